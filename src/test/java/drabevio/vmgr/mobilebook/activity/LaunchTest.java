/*
 * Tests of the launch path from the splash screen: a normal home load, a reply that arrives early,
 * the offline message, and a locked user. Each test starts with the server running and fresh
 * singletons from setUp.
 */
package drabevio.vmgr.mobilebook.activity;

import static drabevio.vmgr.mobilebook.AppTestSupport.dialog;
import static drabevio.vmgr.mobilebook.AppTestSupport.next;
import static drabevio.vmgr.mobilebook.AppTestSupport.texts;
import static drabevio.vmgr.mobilebook.AppTestSupport.until;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AdapterView;

import drabevio.vmgr.mobilebook.AppTestSupport;
import drabevio.vmgr.mobilebook.database.MBUserDB;
import drabevio.vmgr.mobilebook.model.MBUserObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.freshApp();
    }

    private MBSplashScreenActivity launch() {
        return Robolectric.buildActivity(MBSplashScreenActivity.class).setup().get();
    }

    @Test
    public void theSplashLeadsToTheHomeSectionsAndTheirBooks() throws Exception {
        MBListBookActivity list = next(launch(), MBListBookActivity.class);
        AdapterView<?> books = list.findViewById(R.id.list_book);
        until(() -> books.getCount() > 0);

        List<String> shown = texts(books);
        // texts returns layout order, so the section header's index must come before the index of
        // a book in that section.
        assertTrue(shown.toString(), shown.indexOf("School Jokes") < shown.indexOf("The Cat Who Graded Homework"));
        // The view count is shown with " views" appended.
        assertTrue(shown.toString(), shown.contains("98400 views"));
    }

    @Test
    public void aHomeReplyBeforeTheSpinnersDelayLeavesNoSpinner() throws Exception {
        // Queued AsyncTask work waits in this executor until runAll, so the test decides when the
        // home request runs.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        // Builds the list directly, skipping the splash screen.
        MBListBookActivity list = Robolectric.buildActivity(MBListBookActivity.class).setup().get();
        // runAll runs the queued request at once, before any delayed task on the main looper.
        requests.runAll();
        AppTestSupport.idle(1000);
        assertTrue(((AdapterView<?>) list.findViewById(R.id.list_book)).getCount() > 0);
        // No dialog is showing, so a spinner was either never shown or was dismissed once the
        // reply came.
        assertNull(dialog());
    }

    @Test
    public void withNoNetworkTheConnectionDialogsOkGoesOnToTheList() throws Exception {
        // Networks go down before launch so the splash screen's first check already sees none.
        AppTestSupport.goOffline();
        MBSplashScreenActivity splash = launch();
        Dialog message = dialog();
        assertTrue(texts(message.getWindow().getDecorView()).contains("Please check your internet connection."));

        // Without a network, OK still leads on to the list.
        message.findViewById(R.id.btn_mess_ok).performClick();
        next(splash, MBListBookActivity.class);
    }

    @Test
    public void aLockedUserIsAskedForThePasscode() throws Exception {
        // A row with lock 1 for this device sends the splash screen to passcode entry instead of
        // the list.
        MBUserDB.getInstance().insertUser(new MBUserObject("device-1", "", "[1, 2, 3, 4]", "", 1));
        next(launch(), MBPassCodeEnterActivity.class);
    }
}
