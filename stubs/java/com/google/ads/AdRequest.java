// Stand-in for the old AdMob SDK, which no registry serves: the members the app calls, requesting no ads.
package com.google.ads;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    /**
     * The device is dropped here, whereas the SDK's request records it so test ads are served.
     */
    public AdRequest addTestDevice(String device) {
        return this;
    }
}
