// Stand-in for StartApp's ad SDK, which no registry serves: the members the app calls, showing no ads.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

/**
 * Every member is empty, so no ad is ever loaded or shown, unlike the SDK.
 */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void init(Activity activity, String developerId, String appId) {
    }

    public void loadAd() {
    }

    public void showAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }
}
