/*
 * Runs a two-pass passcode setup: digit taps collect in listPass, and the first full entry of four
 * is kept as a string so that the second entry can be compared with it. A match writes a user
 * record holding the passcode and lock flag 1, updating the existing user or inserting one if none
 * exists, then asks for a reminder email before opening MBListBookActivity. A mismatch discards
 * both entries, shows an error and starts again from the first pass. Cancel either closes the
 * screen for an existing user or creates a user with an empty passcode and lock 0, then opens the
 * book list.
 */
package drabevio.vmgr.mobilebook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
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

public class MBPassCodeNewActivity extends Activity implements View.OnClickListener{
	
	private Button btnKey1;
	private Button btnKey2;
	private Button btnKey3;
	private Button btnKey4;
	private Button btnKey5;
	private Button btnKey6;
	private Button btnKey7;
	private Button btnKey8;
	private Button btnKey9;
	private Button btnKey0;
	private Button btnKeydel;
	private Button btnPasscodeError;
	private Button btnCancel;
	private ImageView imgInput1;
	private ImageView imgInput2;
	private ImageView imgInput3;
	private ImageView imgInput4;
	private TextView txtPassCodeMes;
	private TextView txtPassCodeEnter;
	private TextView txtTitle;
	/**
	 * Digits typed in the current pass, in tap order; never holds more than MAX_PASSCODE entries
	 * and is replaced by a new list after each first pass or mismatch.
	 */
	private List<String> listPass;
	private int MAX_PASSCODE;
	/**
	 * First entry in List.toString form, for example "[1, 2, 3, 4]"; null means the next full
	 * entry is treated as a first pass.
	 */
	private String strPassCode;
	private String strRePassCode;
	private MBUserObject mbUserObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passcode);

		initValue();
		initController();
	}
	
	private void initValue() {
		
		MAX_PASSCODE = 4;
		listPass = new ArrayList<String>();
		mbUserObj = MBUserDB.getInstance().selectUser();
	}
	
	private void initController() {
		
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
		
		imgInput1 = (ImageView) findViewById(R.id.img_passcode_input1);
		
		imgInput2 = (ImageView) findViewById(R.id.img_passcode_input2);
		
		imgInput3 = (ImageView) findViewById(R.id.img_passcode_input3);
		
		imgInput4 = (ImageView) findViewById(R.id.img_passcode_input4);
		
		btnPasscodeError = (Button) findViewById(R.id.btn_passcode_error);
		btnPasscodeError.setVisibility(View.GONE);
		
		btnCancel = (Button) findViewById(R.id.btn_passcode_cancel);
		btnCancel.setOnClickListener(this);
		
		// With no stored user, cancel is labelled as skip, because skipPassCode creates a user in
		// that case instead of just closing.
		if(!MBUserDB.getInstance().isExistUser()) {
			btnCancel.setText(getResources().getString(R.string.skip));
		}
		
		txtPassCodeMes = (TextView) findViewById(R.id.txt_passcode_mess);
		txtPassCodeMes.setVisibility(View.GONE);
		
		txtPassCodeEnter = (TextView) findViewById(R.id.txt_passcode_enter);
		
		String title = getResources().getString(R.string.passcode_title_new);
		txtTitle = (TextView) findViewById(R.id.txt_passcode_title);
		txtTitle.setText(title);
		
	}

	@Override
	public void onClick(View v) {
		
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
	 * Fills dots 1 to size and empties dot size+1, leaving the others alone, which works because
	 * the entry only grows or shrinks by one; for example, deleting from 3 digits to 2 fills dots
	 * 1 and 2 and empties dot 3, while dot 4 is already empty. Size 0 empties only dot 1.
	 */
	private void setImagePass(int size) {
		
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
	 * Taps past the limit are ignored; the equality check runs after the add, so the fourth digit
	 * triggers checkConfirm on the same tap.
	 */
	private void setKeyPassCode(String key) {
		
		if(listPass.size() < MAX_PASSCODE) {
			listPass.add(key);
			setImagePass(listPass.size());
		} 
		
		if(listPass.size() == MAX_PASSCODE) {
			checkConfirm();
		}
		
	}
	
	/**
	 * Removes the most recent digit; does nothing when the entry is empty.
	 */
	private void deleteKeyPassCode() {
		if(listPass.size() > 0) {
			listPass.remove(listPass.size()-1);
			setImagePass(listPass.size());
		}
	}
	
	private void cancelAction() {
		skipPassCode();
	}
	
	/**
	 * A null strPassCode means this is the first full entry; otherwise both entries are compared
	 * in their string form, so "[1, 2, 3, 4]" matches only the same digits in the same order.
	 */
	private void checkConfirm() {
		if(strPassCode == null) {
			reInputPassCode();
		} else {
			if(strPassCode != null) {
				strRePassCode = listPass.toString();
				if(strPassCode.equals(strRePassCode)) {
					inputPassCodeSuccess();
				} else {
					resetInputPassCode();
				}
			}
		}
	}
	
	/**
	 * strPassCode must be taken from listPass before the list is replaced; doing it the other way
	 * round would store "[]".
	 */
	private void reInputPassCode() {
		resetImageInput();
		String mesReEnter = getResources().getString(R.string.passcode_reenter);
		txtPassCodeEnter.setText(mesReEnter);
		txtPassCodeMes.setVisibility(View.GONE);
		strPassCode = listPass.toString();
		listPass = new ArrayList<String>();
	}
	
	/**
	 * Clears both stored entries, so the next four digits begin a new first pass rather than a
	 * second attempt at confirming.
	 */
	private void resetInputPassCode() {
		resetImageInput();
		String mesEnter = getResources().getString(R.string.passcode_enter);
		txtPassCodeEnter.setText(mesEnter);
		String mesRePassError = getResources().getString(R.string.passcode_repass_error);
		txtPassCodeMes.setText(mesRePassError);
		txtPassCodeMes.setVisibility(View.VISIBLE);
		listPass = new ArrayList<String>();
		strPassCode = null;
		strRePassCode = null;
	}
	
	/**
	 * The clear is posted 100 ms later on a Handler bound to the calling thread's looper, so the
	 * just-filled fourth dot is shown briefly before all four dots empty.
	 */
	private void resetImageInput() {
		Handler delayHandler = new Handler();
		Runnable r = new Runnable() {
			@Override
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
	 * An existing user is left unchanged; otherwise a user is inserted with the device id, empty
	 * pass, email and os, and lock 0, so the next launch finds a user.
	 */
	private void skipPassCode() {
		if(MBUserDB.getInstance().isExistUser()) {
			finish();
		} else {
			TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = mngr.getDeviceId();
			String pass = "";
			String email = "";
			String os = "";
			int lock = 0;
			mbUserObj = new MBUserObject(deviceId, os, pass, email, lock);
			MBUserDB.getInstance().insertUser(mbUserObj);
			startListBook();
		}
		
	}
	
	/**
	 * The stored pass uses the same list-string format that checkConfirm compares with; listPass
	 * still holds the confirmed digits here because the match branch does not reset it.
	 */
	private void inputPassCodeSuccess() {
		TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = mngr.getDeviceId();
		String pass = listPass.toString();
		String email = "";
		String os = "";
		int lock = 1;
		mbUserObj = new MBUserObject(deviceId, os, pass, email, lock);
		if(MBUserDB.getInstance().isExistUser()) {
			MBUserDB.getInstance().updateUser(mbUserObj);
		} else {
			MBUserDB.getInstance().insertUser(mbUserObj);
		}
		checkEmailPassCode();
		
	}
	
	/**
	 * The object was just built with email "" and a non-empty pass, so the success path always
	 * shows the email dialog; the book list opens from the dialog buttons.
	 */
	private void checkEmailPassCode() {
		if(mbUserObj.getEmail() == null || mbUserObj.getEmail().equals("")) {
			if(mbUserObj.getPass() != null && !mbUserObj.getPass().equals("")) {
				String message = getResources().getString(R.string.passcode_email_reminder);
				showDialogEmail(message);
			}
		} else {
			startListBook();
		}
	}
	
	private void startListBook() {
		Intent intent = new Intent(this, MBListBookActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * The dialog has two buttons and one input typed for an email address; OK hands the typed text
	 * to updateEmail, and cancel skips the email and opens the book list.
	 */
	private void showDialogEmail(String message) {
		final MBMessageDialog mbMessage = new MBMessageDialog(this);
		mbMessage.setMessageDialog(message);
		mbMessage.setNumButton(2);
		mbMessage.setNumInput(1);
		mbMessage.setTypeInput1(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mbMessage.onMBDialogClick(new MBMessageDialog.MBDialogOnClickListener() {
			@Override
			public void onClickOk(View v) {
				mbMessage.hideDialog();
				//get email
				String email = mbMessage.getTextInput1();
				//update email
				updateEmail(email);
			}
			
			@Override
			public void onClickCancel(View v) {
				mbMessage.hideDialog();
				startListBook();
			}
		});
		mbMessage.showDialog();
	}
	
	/**
	 * An invalid address reopens the same dialog with the email_error message, repeating until a
	 * valid email is given or the user cancels.
	 */
	private void updateEmail(String email) {
		if(Utility.isValidEmail(email)) {
			MBUserDB.getInstance().updateEmail(email);
			startListBook();
		} else {
			String message = getResources().getString(R.string.email_error);
			showDialogEmail(message);
		}
	}

}
