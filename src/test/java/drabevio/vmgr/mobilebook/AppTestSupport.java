/*
 * Test helpers that drive the app under Robolectric. freshApp must run before a test builds any
 * activity: it nulls the static singleton fields of the data center, the databases and the loading
 * view, then binds a new data center to the application. Waiting goes through until, which
 * alternates running the main looper's simulated clock with real sleeps so background requests on
 * other threads can finish. next and openBookList build on until to follow activity starts the way
 * the system would. texts and tapRow find rows by their visible text rather than by a fixed
 * position.
 */
package drabevio.vmgr.mobilebook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.graphics.drawable.Drawable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import bookserver.BookServer;
import drabevio.vmgr.mobilebook.activity.MBListBookActivity;
import drabevio.vmgr.mobilebook.activity.MBSplashScreenActivity;
import drabevio.vmgr.mobilebook.customview.MBLoading;
import drabevio.vmgr.mobilebook.database.MBBookmarkDB;
import drabevio.vmgr.mobilebook.database.MBDownloadBooksBD;
import drabevio.vmgr.mobilebook.database.MBFavoritesDB;
import drabevio.vmgr.mobilebook.database.MBUserDB;
import drabevio.vmgr.mobilebook.main.MBDataCenter;
import vn.drabevio.doctruyen.truyencuoihay.R;

/**
 * What the tests share: the book server, a fresh process state for each test, and waiting for
 * the main looper and the app's background requests.
 */
public final class AppTestSupport {
    /**
     * Static, so one server serves every test class in the JVM; null means it is not running.
     */
    private static BookServer server;

    private AppTestSupport() {
    }

    /** Starts the book server once for the whole run, on port 80 where the app looks for it. */
    public static void startServer() throws Exception {
        // This guard makes the call from each @Before harmless, since only the first call starts a
        // server.
        if (server == null) {
            server = new BookServer();
            server.start();
        }
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            // Cleared so a later startServer builds a new server; ListBookTest relies on this when
            // it stops and restarts the server mid-test.
            server = null;
        }
    }

    /**
     * Each test is a new process: the app's singletons are dropped, the application context is
     * set again and the device gets an id.
     */
    public static Application freshApp() throws Exception {
        // Only fields typed as their own class are reset, which is how these singletons hold their
        // instance. Other static fields keep their values between tests.
        for (Class<?> c : new Class<?>[] {MBDataCenter.class, MBFavoritesDB.class, MBDownloadBooksBD.class,
                MBBookmarkDB.class, MBUserDB.class, MBLoading.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    // The target object is null because the fields are static.
                    f.set(null, null);
                }
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // This must follow the reset: getInstance now creates a new data center, which needs the
        // context before any activity uses it.
        MBDataCenter.getInstance().setAppContext(app);
        return device(app);
    }

    /** What a phone has and Robolectric leaves unset: a device id and a screen brightness. */
    public static Application device(Application app) {
        // Tests insert user rows for "device-1", so the app finds those rows for this device.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-1");
        // Gives the brightness setting a value inside Android's 0 to 255 range so screens that
        // read it find one.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        return app;
    }

    /** Every network the device has goes down. */
    public static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getAllNetworkInfo()) {
            // Each network is marked disconnected rather than removed, so connectivity checks find
            // networks but none connected.
            shadowOf(network).setConnectionStatus(false);
        }
    }

    /** Runs the main looper, clock included, for the given simulated time. */
    public static void idle(long millis) {
        // idleFor also advances the looper clock, so postDelayed work due within the span runs
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, giving background requests real time. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // A real-time limit of 15 seconds, since simulated time alone cannot make background
        // threads finish.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Each round runs 50 ms of simulated time for delayed main-thread work, then sleeps 10
            // ms of real time so background threads can complete and post their results.
            idle(50);
            Thread.sleep(10);
        }
        // One more simulated second after the condition holds lets follow-up work settle, such as
        // dismissing a loading dialog.
        idle(1000);
    }

    /** Waits for the activity to start another, then starts that one as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        // A one-element array because a lambda can only capture effectively final locals, yet must
        // store the intent it found.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is captured in the same step
        // that tests it.
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue(started[0].toString(), started[0].getComponent().getClassName().equals(expected.getName()));
        // setup runs create, start, post-create, resume and visibility, as the system does when it
        // launches the activity.
        T activity = Robolectric.buildActivity(expected, started[0]).setup().get();
        idle(1000);
        return activity;
    }

    /** The texts a person sees under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A view that is not VISIBLE hides its whole subtree, so a GONE grid adds no texts.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Views with empty text are skipped, so blank labels do not appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Launches the app as a person does and waits for the book list's home sections. */
    public static MBListBookActivity openBookList() throws Exception {
        MBListBookActivity list = next(Robolectric.buildActivity(MBSplashScreenActivity.class).setup().get(),
                MBListBookActivity.class);
        AdapterView<?> books = list.findViewById(R.id.list_book);
        // Rows appear only after the home request has been answered.
        until(() -> books.getCount() > 0);
        return list;
    }

    /** Taps the row of the list or grid that shows the text. */
    public static void tapRow(AdapterView<?> list, String text) {
        for (int position = 0; position < list.getCount(); position++) {
            // Passing a null convertView builds a fresh row for any position, including off-screen
            // ones, so the search is not limited to rows that are laid out.
            View row = list.getAdapter().getView(position, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
                return;
            }
        }
        // Fails loudly rather than letting the test go on without a tap.
        throw new AssertionError("no row shows " + text);
    }

    /** Opens the slide menu with its button and taps a row of it. */
    public static void tapMenu(MBListBookActivity list, int row) {
        list.findViewById(R.id.img_menu).performClick();
        idle(100);
        ListView menu = list.findViewById(R.id.lv_menuslider);
        assertTrue(menu.isShown());
        // The index counts the menu's laid-out children, so it matches the menu order only while
        // every row is on screen.
        menu.getChildAt(row).performClick();
        idle(1000);
    }

    /** The drawable resource the view shows, or 0. */
    public static int drawableOf(View view) {
        // An ImageView is judged by its image; any other view by its background.
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
        // getCreatedFromResId gives the resource the drawable was loaded from, so tests compare it
        // with R.drawable ids; 0 when there is no drawable.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** The dialog showing now, or null. */
    public static android.app.Dialog dialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only one still showing counts.
        return d != null && d.isShowing() ? d : null;
    }
}
