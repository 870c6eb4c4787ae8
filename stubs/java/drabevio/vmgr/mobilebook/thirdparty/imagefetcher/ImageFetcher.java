// Stand-in for the third-party image fetcher the app names, which no registry serves: it shows the
// placeholder, fetches the image at the URL off the main thread, decodes it and shows it; a failed
// fetch leaves the placeholder.
package drabevio.vmgr.mobilebook.thirdparty.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageFetcher {
    private static final ExecutorService FETCHERS = Executors.newFixedThreadPool(2);
    // The URL each view waits for, so a recycled row shows only its latest image.
    private static final Map<ImageView, String> WAITING = new WeakHashMap<ImageView, String>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loadingImage;

    public ImageFetcher(Context context) {
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, loadingImage);
    }

    public void loadImage(final String url, final ImageView imageView, int placeholderResId) {
        if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
        WAITING.put(imageView, url);
        FETCHERS.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (url.equals(WAITING.get(imageView))) {
                            WAITING.remove(imageView);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
