/*
 * Lets a user replace the stored four-digit passcode in three rounds on one keypad: the current
 * code, then a new code, then the new code again. Each digit press goes to setKeyPassCode, which
 * fills a list and the four dot images. At four digits it calls checkConfirmStatus while
 * IS_CHECK_PASSCODE is false, and checkConfirmNew once the current code has matched. Codes are
 * compared in the list's toString form, such as "[1, 2, 3, 4]", and strPassCode carries the first
 * new entry between rounds. On a confirmed match the user row is saved with the lock flag set, and
 * the user may be asked for an email before the activity closes.
 */
package drabevio.vmgr.mobilebook.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import drabevio.vmgr.mobilebook.customview.MBMessageDialog;
import drabevio.vmgr.mobilebook.database.MBUserDB;
import drabevio.vmgr.mobilebook.model.MBUserObject;
import drabevio.vmgr.mobilebook.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

/**
 * Change Passcode activity
 *
 */
public class MBPassCodeChangeActivity extends Activity implements View.OnClickListener {
    // Value
    private int MAX_PASSCODE;
    /**
     * Digits typed in the current round, one string per key; each finished round replaces it with
     * a new list rather than clearing it.
     */
    private List<String> listPass;
    /**
     * User row read from MBUserDB at start; its pass is what the current code is checked against.
     */
    private MBUserObject mbUserObj;
    /**
     * First entry of the new code in list toString form; null means the next four digits are a
     * first entry, not a confirmation.
     */
    private String strPassCode;

    /**
     * Second entry of the new code, set only while it is being compared with strPassCode.
     */
    private String strRePassCode;
    // check pass ok
    private boolean IS_CHECK_PASSCODE;
    // Value view
    private Button btnKey0;
    private Button btnKey1;
    private Button btnKey2;
    private Button btnKey3;
    private Button btnKey4;
    private Button btnKey5;
    private Button btnKey6;
    private Button btnKey7;
    private Button btnKey8;
    private Button btnKey9;
    private Button btnKeydel;
    // show mess error
    private Button btnPasscodeError;
    private Button btnCancel;

    /**
     * Error line, hidden until a comparison fails and hidden again when a round starts normally.
     */
    private TextView txtPassCodeMes;
    /**
     * Prompt telling which of the three entries is expected next.
     */
    private TextView txtPassCodeEnter;
    // Title Global
    private TextView txtTitle;
    // image passcode input
    private ImageView imgInput1;

    private ImageView imgInput2;

    private ImageView imgInput3;

    private ImageView imgInput4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_passcode);

        // initValue must run before any key press, because setKeyPassCode reads listPass and
        // MAX_PASSCODE and checkConfirmStatus reads mbUserObj.
        initValue();
        initController();
    }

    /**
     * Init Value
     */
    private void initValue() {
        // MAX
        MAX_PASSCODE = 4;

        listPass = new ArrayList<String>();

        // get user
        mbUserObj = MBUserDB.getInstance().selectUser();

        // Starts in the round that verifies the current code.
        IS_CHECK_PASSCODE = false;
    }

    /**
     * init Controller
     */
    private void initController() {
        // init button passcode
        btnKey1 = (Button) findViewById(R.id.passcode_key_1);
        btnKey1.setOnClickListener(this);

        btnKey2 = (Button) findViewById(R.id.passcode_key_2);
        btnKey2.setOnClickListener(this);

        btnKey3 = (Button) findViewById(R.id.passcode_key_3);
        btnKey3.setOnClickListener(this);

        btnKey4 = (Button) findViewById(R.id.passcode_key_4);
        btnKey4.setOnClickListener(this);

        btnKey5 = (Button) findViewById(R.id.passcode_key_5);
        btnKey5.setOnClickListener(this);

        btnKey6 = (Button) findViewById(R.id.passcode_key_6);
        btnKey6.setOnClickListener(this);

        btnKey7 = (Button) findViewById(R.id.passcode_key_7);
        btnKey7.setOnClickListener(this);

        btnKey8 = (Button) findViewById(R.id.passcode_key_8);
        btnKey8.setOnClickListener(this);

        btnKey9 = (Button) findViewById(R.id.passcode_key_9);
        btnKey9.setOnClickListener(this);

        btnKey0 = (Button) findViewById(R.id.passcode_key_0);
        btnKey0.setOnClickListener(this);

        btnKeydel = (Button) findViewById(R.id.passcode_key_del);
        btnKeydel.setOnClickListener(this);

        // init image passcode
        imgInput1 = (ImageView) findViewById(R.id.img_passcode_input1);
        imgInput2 = (ImageView) findViewById(R.id.img_passcode_input2);
        imgInput3 = (ImageView) findViewById(R.id.img_passcode_input3);
        imgInput4 = (ImageView) findViewById(R.id.img_passcode_input4);

        // init mess error passcode
        btnPasscodeError = (Button) findViewById(R.id.btn_passcode_error);
        // MBPassCodeEnterActivity uses the same layout and shows a failure count on this button;
        // this screen keeps it hidden.
        btnPasscodeError.setVisibility(View.GONE);

        btnCancel = (Button) findViewById(R.id.btn_passcode_cancel);
        btnCancel.setOnClickListener(this);
        btnCancel.setText(getResources().getString(R.string.cancel));

        // init text mess
        txtPassCodeMes = (TextView) findViewById(R.id.txt_passcode_mess);
        txtPassCodeMes.setVisibility(View.GONE);

        // text enter
        txtPassCodeEnter = (TextView) findViewById(R.id.txt_passcode_enter);

        // show text title
        String title = getResources().getString(R.string.passcode_title_change);
        txtTitle = (TextView) findViewById(R.id.txt_passcode_title);
        txtTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Each digit key passes its own digit as a string; any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_passcode_cancel:
                cancelAction();
                break;
            case R.id.passcode_key_1:
                setKeyPassCode("1");
                break;
            case R.id.passcode_key_2:
                setKeyPassCode("2");
                break;
            case R.id.passcode_key_3:
                setKeyPassCode("3");
                break;
            case R.id.passcode_key_4:
                setKeyPassCode("4");
                break;
            case R.id.passcode_key_5:
                setKeyPassCode("5");
                break;
            case R.id.passcode_key_6:
                setKeyPassCode("6");
                break;
            case R.id.passcode_key_7:
                setKeyPassCode("7");
                break;
            case R.id.passcode_key_8:
                setKeyPassCode("8");
                break;
            case R.id.passcode_key_9:
                setKeyPassCode("9");
                break;
            case R.id.passcode_key_0:
                setKeyPassCode("0");
                break;
            case R.id.passcode_key_del:
                deleteKeyPassCode();
                break;

            default:
                break;
        }

    }

    /**
     * Set Image input
     *
     * @param size
     */
    private void setImagePass(int size) {
        // Fills the first size dots and empties dot size+1, which is enough because size changes
        // by one per press. For example, deleting from 3 to 2 leaves dots 1 and 2 filled and
        // empties dot 3. Size 4 has no dot to empty, and values outside 0 to 4 change nothing.
        switch (size) {
            case 0:
                imgInput1.setImageResource(R.drawable.passcode_empty);
                break;
            case 1:
                imgInput1.setImageResource(R.drawable.passcode_fill);
                imgInput2.setImageResource(R.drawable.passcode_empty);
                break;
            case 2:
                imgInput1.setImageResource(R.drawable.passcode_fill);
                imgInput2.setImageResource(R.drawable.passcode_fill);
                imgInput3.setImageResource(R.drawable.passcode_empty);
                break;
            case 3:
                imgInput1.setImageResource(R.drawable.passcode_fill);
                imgInput2.setImageResource(R.drawable.passcode_fill);
                imgInput3.setImageResource(R.drawable.passcode_fill);
                imgInput4.setImageResource(R.drawable.passcode_empty);
                break;
            case 4:
                imgInput1.setImageResource(R.drawable.passcode_fill);
                imgInput2.setImageResource(R.drawable.passcode_fill);
                imgInput3.setImageResource(R.drawable.passcode_fill);
                imgInput4.setImageResource(R.drawable.passcode_fill);
                break;
            default:
                break;
        }
    }

    /**
     * Set Passcode
     *
     * @param key
     */
    private void setKeyPassCode(String key) {
        // set key max passcode
        if (listPass.size() < MAX_PASSCODE) {
            // Presses beyond four digits are not stored.
            listPass.add(key);
            setImagePass(listPass.size());
        }

        // confirm passcode
        if (listPass.size() == MAX_PASSCODE) {
            // False means the current code is still being verified; true means the new code is
            // being collected or confirmed.
            if (!IS_CHECK_PASSCODE) {
                checkConfirmStatus();
            } else {
                checkConfirmNew();
            }
        }
    }

    /**
     * Delete Key PassCode
     */
    private void deleteKeyPassCode() {
        // Delete on an empty entry does nothing.
        if (listPass.size() > 0) {
            listPass.remove(listPass.size() - 1);
            setImagePass(listPass.size());
        }
    }

    /**
     * input re-pass code
     */
    private void reInputPassCode() {
        // reset image input
        resetImageInput();

        // reset mess
        String mesReEnter = getResources().getString(R.string.passcode_reenter);
        txtPassCodeEnter.setText(mesReEnter);
        txtPassCodeMes.setVisibility(View.GONE);

        // set string pass
        strPassCode = listPass.toString();
        listPass = new ArrayList<String>();
    }

    /**
     * input error passcode
     */
    private void resetInputPassCode() {
        // reset image input
        resetImageInput();

        String mesEnter;
        // Once the current code has matched, a failed confirmation returns to entering the new
        // code, not the current one.
        if (IS_CHECK_PASSCODE) {
            mesEnter = getResources().getString(R.string.passcode_enter_renew);
        } else {
            mesEnter = getResources().getString(R.string.passcode_enter);
        }
        txtPassCodeEnter.setText(mesEnter);

        String mesRePassError = getResources()
                .getString(R.string.passcode_repass_error);
        txtPassCodeMes.setText(mesRePassError);
        txtPassCodeMes.setVisibility(View.VISIBLE);
        // list and numpass error
        listPass = new ArrayList<String>();
        // Both new-code strings are cleared so the next four digits count as a fresh first entry.
        strPassCode = null;
        strRePassCode = null;
    }

    /**
     * check first pass code
     */
    private void renewInputPassCode() {
        // reset image input
        resetImageInput();

        // reset mess
        String mesEnter = getResources().getString(R.string.passcode_enter_renew);
        txtPassCodeEnter.setText(mesEnter);
        txtPassCodeMes.setVisibility(View.GONE);

        listPass = new ArrayList<String>();

        // At this point strPassCode still holds the current code set by checkConfirmStatus.
        // Nulling it makes checkConfirmNew treat the next entry as the first new code instead of
        // comparing it with the old one.
        strPassCode = null;
        strRePassCode = null;
    }

    /**
     * Reset image input passcode
     */
    private void resetImageInput() {
        // run display image
        Handler delayHandler = new Handler();
        // The dots are emptied 100 ms later on the handler of the calling UI thread, so the fourth
        // dot is seen filled before the row clears; callers reset the list itself at once.
        Runnable r = new Runnable() {
            public void run() {
                imgInput1.setImageResource(R.drawable.passcode_empty);
                imgInput2.setImageResource(R.drawable.passcode_empty);
                imgInput3.setImageResource(R.drawable.passcode_empty);
                imgInput4.setImageResource(R.drawable.passcode_empty);
            }
        };
        delayHandler.postDelayed(r, 100);
    }

    /**
     * cancel change pass code
     */
    private void cancelAction() {
        // Nothing is written before the confirmation matches, so closing here keeps the old
        // passcode.
        this.finish();
    }

    /**
     * check pass code
     */
    private void checkConfirmStatus() {

        // Uses the same toString form that inputPassCodeSuccess saves, so digits 1, 2, 3, 4 must
        // match the stored "[1, 2, 3, 4]" exactly.
        strPassCode = listPass.toString();
        if (strPassCode.equals(mbUserObj.getPass())) {
            IS_CHECK_PASSCODE = true;
            renewInputPassCode();
        } else {
            // A wrong current code keeps the user in this round; there is no limit on attempts.
            resetInputPassCode();
        }
    }

    /**
     * checkConfirm
     */
    private void checkConfirmNew() {

        // The first full entry after the current code matched arrives with strPassCode null and is
        // only stored; the next full entry is the confirmation.
        if (strPassCode == null) {
            reInputPassCode();
        } else if (strPassCode != null) {
            strRePassCode = listPass.toString();
            // Example: "[5, 6, 7, 8]" followed by "[5, 6, 7, 8]" saves the code, while "[5, 6, 7,
            // 9]" clears both entries and the new code must be typed twice again.
            if (strPassCode.equals(strRePassCode)) {
                // set passcode
                inputPassCodeSuccess();
            } else {
                resetInputPassCode();
            }
        }
    }

    /**
     * input success
     */
    private void inputPassCodeSuccess() {

        // listPass still holds the confirmed digits, which equal strPassCode.
        String pass = listPass.toString();
        // get user
        mbUserObj = MBUserDB.getInstance().selectUser();
        // The user is read again before the fields are set, so the saved row starts from what the
        // database holds now; the lock value 1 is saved together with the new pass.
        mbUserObj.setPass(pass);
        // set status lock pass
        mbUserObj.setLock(1);

        // update user if it already exists, else insert it
        if (MBUserDB.getInstance().isExistUser()) {
            // isExistUser chooses between updating the existing row and inserting a new one.
            MBUserDB.getInstance().updateUser(mbUserObj);
        } else {
            MBUserDB.getInstance().insertUser(mbUserObj);
        }

        // check email user, if dont have guide email for user and finish() if
        // have-> finish()
        checkEmailPassCode();
    }

    /**
     * Check email for user
     */
    private void checkEmailPassCode() {
        // check passcode and email
        if (mbUserObj.getEmail() != null && !mbUserObj.getEmail().equals("")) {
            // An email already on file ends the flow at once.
            finish();
        } else if (mbUserObj.getPass() != null && !mbUserObj.getPass().equals("")) {

            // The pass was just set to a non-empty list string, so after a save with no email this
            // branch always shows the reminder.
            String message = getResources().getString(R.string.passcode_email_reminder);
            showDialogEmail(message);
        }
    }

    /**
     * show dialog message
     */
    private void showDialogEmail(String message) {
        // create show message dialog
        final MBMessageDialog mbMessage = new MBMessageDialog(this);
        // set message
        mbMessage.setMessageDialog(message);
        // set button for dialog
        mbMessage.setNumButton(2);
        // set number input dialog
        mbMessage.setNumInput(1);
        // set type input of 1 input text (email address)
        mbMessage.setTypeInput1(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // set on click listener
        mbMessage.onMBDialogClick(new MBMessageDialog.MBDialogOnClickListener() {

            // Ok closes the dialog and passes the typed text to updateEmail, which may reopen this
            // dialog with an error message.
            @Override
            public void onClickOk(View v) {
                // hide dialog
                mbMessage.hideDialog();

                // get text input from dialog
                String email = mbMessage.getTextInput1();
                updateEmail(email);

            }

            // Cancel leaves without an email; the new passcode has already been saved.
            @Override
            public void onClickCancel(View v) {
                // hide dialog
                mbMessage.hideDialog();
                finish();
            }
        });
        // show dialog
        mbMessage.showDialog();
    }

    /**
     * update email
     *
     * @param email
     */
    private void updateEmail(String email) {
        // Invalid text reopens the dialog with the email_error message, so the user loops until a
        // valid address is entered or Cancel is pressed.
        if (Utility.isValidEmail(email)) {
            // The email is written through MBUserDB directly; mbUserObj is left as it is because
            // the activity finishes right after.
            MBUserDB.getInstance().updateEmail(email);
            finish();
        } else {
            String message = getResources().getString(R.string.email_error);
            showDialogEmail(message);
        }
    }

}
