// Stand-in for the old AdMob SDK, which no registry serves: an empty view in the banner's place, showing no ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

    public AdView(Activity activity, AdSize adSize, String publisherId) {
        super(activity);
    }

    /**
     * Does nothing here; the SDK's loadAd fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
