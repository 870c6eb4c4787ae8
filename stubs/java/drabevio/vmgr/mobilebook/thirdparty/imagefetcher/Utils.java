// Stand-in for the third-party image fetcher's helpers, which no registry serves: hands out a fetcher.
package drabevio.vmgr.mobilebook.thirdparty.imagefetcher;

import android.app.Activity;

public class Utils {

    public static ImageFetcher getImageFetcher(Activity activity) {
        return new ImageFetcher(activity);
    }
}
