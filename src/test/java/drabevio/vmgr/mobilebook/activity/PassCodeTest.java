/*
 * Drives the passcode screens end to end under Robolectric and checks both the text on screen and
 * the user row in MBUserDB. Each test reaches the screens from the book list, or from a launch
 * through the splash screen. A test either lets the app create the user through the new-passcode
 * screen or inserts a locked user directly with lockedUser. Digits reach the screens only through
 * key clicks in type, and dialogs are read and answered through the shared dialog() lookup. Every
 * message assertion therefore needs that dialog to be showing at that moment.
 */
package drabevio.vmgr.mobilebook.activity;

import static drabevio.vmgr.mobilebook.AppTestSupport.dialog;
import static drabevio.vmgr.mobilebook.AppTestSupport.drawableOf;
import static drabevio.vmgr.mobilebook.AppTestSupport.idle;
import static drabevio.vmgr.mobilebook.AppTestSupport.next;
import static drabevio.vmgr.mobilebook.AppTestSupport.openBookList;
import static drabevio.vmgr.mobilebook.AppTestSupport.tapMenu;
import static drabevio.vmgr.mobilebook.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import drabevio.vmgr.mobilebook.AppTestSupport;
import drabevio.vmgr.mobilebook.database.MBUserDB;
import drabevio.vmgr.mobilebook.model.MBUserObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.drabevio.doctruyen.truyencuoihay.R;

@RunWith(RobolectricTestRunner.class)
public class PassCodeTest {
    /**
     * Key view ids indexed by digit value, so KEYS[3] is the key for '3'; type depends on this
     * order.
     */
    private static final int[] KEYS = {R.id.passcode_key_0, R.id.passcode_key_1, R.id.passcode_key_2,
            R.id.passcode_key_3, R.id.passcode_key_4, R.id.passcode_key_5, R.id.passcode_key_6,
            R.id.passcode_key_7, R.id.passcode_key_8, R.id.passcode_key_9};

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.freshApp();
    }

    /**
     * Clicks one key per character; a character outside '0' to '9' indexes outside KEYS and throws
     * ArrayIndexOutOfBoundsException. idle runs once, after the whole sequence, so whatever the
     * last digit sets off (a new prompt, a new screen, a dialog) has had its turn before the
     * caller asserts.
     */
    private static void type(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            screen.findViewById(KEYS[digit - '0']).performClick();
        }
        idle(200);
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String message() {
        // dialog() can be null, as the second test checks, so calling this with no dialog showing
        // throws NullPointerException.
        return texts(dialog().findViewById(R.id.txt_mess_message)).get(0);
    }

    /** Types into the showing dialog's field and taps its OK. */
    private static void answer(String text) {
        Dialog showing = dialog();
        ((EditText) showing.findViewById(R.id.edittext_mess_input1)).setText(text);
        showing.findViewById(R.id.btn_mess_ok).performClick();
        idle(100);
    }

    /** Launches the app, which asks a locked user for the passcode. */
    private static MBPassCodeEnterActivity launchLocked() throws Exception {
        // Expects the splash screen to move on to MBPassCodeEnterActivity, which holds only when a
        // user with the lock on is already stored, so a locked user must exist before each call.
        return next(Robolectric.buildActivity(MBSplashScreenActivity.class).setup().get(), MBPassCodeEnterActivity.class);
    }

    private static void lockedUser(String email) {
        // Stores the passcode in the same bracketed digit-list form the app itself writes (compare
        // "[1, 3, 4, 5]" in the first test), with lock 1, so "1234" is the right code wherever
        // this user is used.
        MBUserDB.getInstance().insertUser(new MBUserObject("device-1", "", "[1, 2, 3, 4]", email, 1));
    }

    @Test
    public void aNewPasscodeIsTypedTwiceAndStoredWithTheLockOnAndAnEmail() throws Exception {
        // Skip case: the cancel button is labelled Skip, and skipping still writes a user row, but
        // with lock 0.
        MBListBookActivity list = openBookList();
        list.findViewById(R.id.img_menu_lock).performClick();
        MBPassCodeNewActivity skipped = next(list, MBPassCodeNewActivity.class);
        assertEquals("Skip", text(skipped, R.id.btn_passcode_cancel));
        skipped.findViewById(R.id.btn_passcode_cancel).performClick();
        next(skipped, MBListBookActivity.class);
        assertTrue(MBUserDB.getInstance().isExistUser());
        assertEquals(0, MBUserDB.getInstance().selectUser().getLock());

        list.findViewById(R.id.img_menu_lock).performClick();
        MBPassCodeNewActivity screen = next(list, MBPassCodeNewActivity.class);
        // "12" followed by delete leaves one digit, so the second indicator shows empty again;
        // "345" then completes the first entry as 1345 and the prompt switches to re-entry.
        type(screen, "12");
        screen.findViewById(R.id.passcode_key_del).performClick();
        assertEquals(R.drawable.passcode_empty, drawableOf(screen.findViewById(R.id.img_passcode_input2)));
        type(screen, "345");
        assertEquals("Re-enter your passcode", text(screen, R.id.txt_passcode_enter));
        // A confirmation of 1346 against 1345 fails and the screen starts over, so 1345 must be
        // typed twice more: once as a fresh first entry and once to confirm it.
        type(screen, "1346");
        assertEquals("Passcodes did not match. Try again.", text(screen, R.id.txt_passcode_mess));
        type(screen, "1345");
        type(screen, "1345");

        // Passcode and lock are saved before the email prompt is answered; the email reaches the
        // row only once a valid address is accepted.
        MBUserObject user = MBUserDB.getInstance().selectUser();
        assertEquals("[1, 3, 4, 5]", user.getPass());
        assertEquals(1, user.getLock());
        // An answer that is not an email keeps the prompt open with a retry message; the second
        // answer is accepted and leads back to the list.
        answer("not an email");
        assertEquals("That email is not valid. Please enter it again.", message());
        answer("me@example.com");
        next(screen, MBListBookActivity.class);
        assertEquals("me@example.com", MBUserDB.getInstance().selectUser().getEmail());
    }

    @Test
    public void atLaunchTheRightPasscodeOpensTheListAndFiveWrongOnesOfferItByEmail() throws Exception {
        lockedUser("me@example.com");
        MBPassCodeEnterActivity screen = launchLocked();
        // Four wrong codes only raise the counter; the fifth is what opens the recovery dialog,
        // which the assertFalse shows is still absent after four.
        for (int i = 0; i < 4; i++) {
            type(screen, "9999");
        }
        assertEquals("4 failed passcode attempts", text(screen, R.id.btn_passcode_error));
        assertFalse(AppTestSupport.dialog() != null);
        type(screen, "9999");
        // Recovery compares the typed email with the stored one and, on a match, shows the
        // passcode exactly as it is kept in the row.
        answer("other@example.com");
        assertEquals("other@example.com is not the email you gave.", message());
        answer("me@example.com");
        assertEquals("Your passcode is [1, 2, 3, 4]", message());
        dialog().findViewById(R.id.btn_mess_ok).performClick();

        type(screen, "1234");
        next(screen, MBListBookActivity.class);

        // With the stored email emptied, a correct passcode at launch is followed by a prompt to
        // add one; cancelling it still reaches the list.
        MBUserDB.getInstance().updateEmail("");
        screen = launchLocked();
        type(screen, "1234");
        assertEquals("Enter an email to recover your passcode if you forget it.", message());
        dialog().findViewById(R.id.btn_mess_cancel).performClick();
        next(screen, MBListBookActivity.class);
    }

    @Test
    public void theLockIconTurnsTheLockOffWithThePasscode() throws Exception {
        MBListBookActivity list = openBookList();
        // The user is inserted after the list was built, so onResume is called by hand to make the
        // list reread the lock state and show the red icon.
        lockedUser("me@example.com");
        list.onResume();
        assertEquals(R.drawable.menu_icon_lock_red, drawableOf(list.findViewById(R.id.img_menu_lock)));
        list.findViewById(R.id.img_menu_lock).performClick();
        // With the lock on, the icon leads to the status screen rather than the new-passcode
        // screen; one wrong code counts one failure, and the right code turns the lock off.
        MBPassCodeStatusActivity screen = next(list, MBPassCodeStatusActivity.class);
        type(screen, "4321");
        assertEquals("1 failed passcode attempts", text(screen, R.id.btn_passcode_error));
        type(screen, "1234");
        assertEquals("The passcode lock is now off.", message());
        dialog().findViewById(R.id.btn_mess_ok).performClick();
        // OK on the confirmation finishes the status screen; the list needs another onResume
        // before it swaps back to the plain icon.
        assertTrue(screen.isFinishing());

        list.onResume();
        assertEquals(R.drawable.menu_icon_lock, drawableOf(list.findViewById(R.id.img_menu_lock)));
        assertEquals(0, MBUserDB.getInstance().selectUser().getLock());
    }

    @Test
    public void theMenuChangesThePasscodeAndTheNextLaunchAsksForTheNewOne() throws Exception {
        // An empty email means a correct launch passcode is followed by the add-email dialog,
        // which is cancelled here to reach the list.
        lockedUser("");
        MBPassCodeEnterActivity enter = launchLocked();
        type(enter, "1234");
        dialog().findViewById(R.id.btn_mess_cancel).performClick();
        MBListBookActivity list = next(enter, MBListBookActivity.class);

        // Menu entry 7 opens the change screen, which first asks for the current passcode: a wrong
        // one gives the mismatch text, and the right one moves on to the new-passcode prompt.
        tapMenu(list, 7);
        MBPassCodeChangeActivity screen = next(list, MBPassCodeChangeActivity.class);
        type(screen, "4321");
        assertEquals("Passcodes did not match. Try again.", text(screen, R.id.txt_passcode_mess));
        type(screen, "1234");
        assertEquals("Enter your new passcode", text(screen, R.id.txt_passcode_enter));
        type(screen, "5678");
        type(screen, "5678");
        // After the new code is typed twice a dialog shows; cancelling it still finishes the
        // change screen, and the new code is in force at the next launch.
        dialog().findViewById(R.id.btn_mess_cancel).performClick();
        assertTrue(screen.isFinishing());

        enter = launchLocked();
        type(enter, "1234");
        // The old code now counts as a failed attempt, and only 5678 opens the list.
        assertEquals("1 failed passcode attempts", text(enter, R.id.btn_passcode_error));
        type(enter, "5678");
        dialog().findViewById(R.id.btn_mess_cancel).performClick();
        next(enter, MBListBookActivity.class);
    }
}
