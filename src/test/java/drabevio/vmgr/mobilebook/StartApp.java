/*
 * A single test that acts as the app's host. It starts the server, builds whichever activity the
 * manifest's launch intent names, follows it to the book list, waits for rows, and gives images
 * time to load. It then prints the visible texts and draws the decor view into a PNG. Unlike the
 * other tests it does not call freshApp, so it relies on the process state being new.
 */
package drabevio.vmgr.mobilebook;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import drabevio.vmgr.mobilebook.activity.MBListBookActivity;
import vn.drabevio.doctruyen.truyencuoihay.R;

/**
 * Starts the book server and the app under Robolectric, its host here: the application and the
 * launcher activity the manifest names, on a device with a device id, until the book list shows.
 * Prints the texts on that screen and writes a screenshot to target/start.png. README: the start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        // Only the device id and brightness are set here; the singleton reset is skipped.
        Application app = AppTestSupport.device(RuntimeEnvironment.getApplication());
        // The activity class comes from the manifest, so changing the launcher there changes what
        // this starts.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        MBListBookActivity list = AppTestSupport.next(launcher, MBListBookActivity.class);
        View books = list.findViewById(R.id.list_book);
        AppTestSupport.until(() -> ((android.widget.AdapterView<?>) books).getCount() > 0);
        // Twenty rounds of 50 ms simulated time and 25 ms real sleep, about one simulated second,
        // let cover downloads reach their views before the screenshot.
        for (int i = 0; i < 20; i++) {
            AppTestSupport.idle(50);
            Thread.sleep(25);
        }

        View screen = list.getWindow().getDecorView();
        System.out.println("The book list shows:");
        for (String text : AppTestSupport.texts(screen)) {
            System.out.println("  " + text);
        }
        // The bitmap uses the decor view's laid-out size; NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // A relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        assertTrue(((android.widget.AdapterView<?>) books).getCount() > 0);
        AppTestSupport.stopServer();
    }
}
