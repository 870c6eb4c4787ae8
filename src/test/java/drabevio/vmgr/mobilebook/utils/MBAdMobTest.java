/*
 * Checks that loading a banner three times on one activity leaves exactly one more live refresh
 * timer thread than before, counting threads by the "Timer-" prefix that java.util.Timer gives
 * threads it names itself.
 */
package drabevio.vmgr.mobilebook.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MBAdMobTest {

    private static long refreshTimers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void loadingTheBannerAgainKeepsOneRefreshTimer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout banner = new FrameLayout(activity);
        long before = refreshTimers();
        for (int i = 0; i < 3; i++) {
            MBAdMob.getInstance().loadAdMobBanner(activity, "publisher", banner);
        }
        // Timers from earlier loads may still be alive for a moment, so the count is polled every
        // 10 ms for up to five seconds before the assertion is made.
        long end = System.currentTimeMillis() + 5000;
        while (refreshTimers() > before + 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(before + 1, refreshTimers());
    }
}
