// Stand-in for the old AdMob SDK, which no registry serves: the banner size the app names.
package com.google.ads;

public class AdSize {
    /**
     * Carries no width or height, unlike the SDK's AdSize.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
