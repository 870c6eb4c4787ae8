package drabevio.vmgr.mobilebook.utils;

import android.app.Activity;

import com.searchboxsdk.android.StartAppSearch;
import com.startapp.android.publish.StartAppAd;

/**
 * Wraps StartApp ads and search for one activity, using the IDs given at construction.
 */
public class MBStartapp {

    private StartAppAd startAppAd;
    private Activity mActivity;
    private String mDeveloperID;
    private String mAppID;

    public MBStartapp(Activity activity, String developerID, String appID) {
        mActivity = activity;
        mDeveloperID = developerID;
        mAppID = appID;
        startAppAd = new StartAppAd(activity);
    }

    /**
     * call banner StartApp
     *
     * @param activity
     */
    public void showBanner(Activity activity) {
        // init is repeated before each call, so every entry point works even when it is the first
        // one used.
        StartAppAd.init(mActivity, mDeveloperID, mAppID);
        startAppAd.showAd();
        startAppAd.loadAd();
    }

    public void provider() {
    }

    /**
     * Shows the Search Box.
     */
    public void showSearchBox() {

        StartAppSearch.init(mActivity, mDeveloperID, mAppID);

        // Activity, Where the search event emits from.
        StartAppSearch.showSearchBox(mActivity);
    }

    /**
     * Show StartApp interstitial ad on back pressed.
     * This method should be called from the Activity.onBackPressed()
     */
    public void backPressed() {
        StartAppAd.init(mActivity, mDeveloperID, mAppID);
        startAppAd.onBackPressed();
    }
}
