// Stand-in for StartApp's search box SDK, which no registry serves: the members the app calls, showing nothing.
package com.searchboxsdk.android;

import android.app.Activity;

/**
 * Both methods are empty, unlike the SDK, which sets up and shows a search box.
 */
public class StartAppSearch {

    public static void init(Activity activity, String developerId, String appId) {
    }

    public static void showSearchBox(Activity activity) {
    }
}
