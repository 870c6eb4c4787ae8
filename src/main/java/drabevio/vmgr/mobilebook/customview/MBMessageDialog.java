/*
 * Configurable message dialog. Callers set icons, title, message, zero to two text inputs, their
 * input types, one or two buttons and labels through setters, then show it. onCreate reads these
 * fields once in setGUI, so any setter except the click listener must be called before the first
 * show to take effect. When inputs are visible the soft keyboard is toggled on focus changes and
 * again on stop.
 */
package drabevio.vmgr.mobilebook.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import vn.drabevio.doctruyen.truyencuoihay.R;

/**
 * MBMessageDialog.java
 * <p/>
 * Popup hiển thị thông báo
 */
public class MBMessageDialog extends Dialog implements View.OnFocusChangeListener {

    /**
     * OK and Cancel both report here, and closing the dialog is then the listener's job.
     */
    public interface MBDialogOnClickListener {
        void onClickOk(View view);
        void onClickCancel(View view);
    }

    /**
     * All start at 0, which means no inputs, the single wide OK button, and the layout's own input
     * types.
     */
    private int numInput, numButton, typeInput1, typeInput2;
    /**
     * Only whether each id is nonzero is read, to show or hide the matching icon view.
     */
    private int residLeft, residRight;
    private String lableOK, lableCancel, title, message;
    private ImageView imgIconLeft, imgIconRight;
    private TextView txtTitle, txtMessage;
    private EditText editInput1, editInput2;
    private Button btnOK, btnCancel;
    private MBDialogOnClickListener mbDialogListener;

    public MBMessageDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setMessageDialog(message);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message);
        // Not cancelable, so the back key does not close it and one of the buttons has to.
        setCancelable(false);
        initController();
        // setGUI reads the views that initController looks up, so the order matters.
        setGUI();
    }


    private void initController() {
        imgIconLeft = (ImageView) findViewById(R.id.img_mess_iconleft);
        imgIconRight = (ImageView) findViewById(R.id.img_mess_iconright);
        txtTitle = (TextView) findViewById(R.id.txt_mess_title);
        txtMessage = (TextView) findViewById(R.id.txt_mess_message);
        editInput1 = (EditText) findViewById(R.id.edittext_mess_input1);
        editInput2 = (EditText) findViewById(R.id.edittext_mess_input2);
        btnOK = (Button) findViewById(R.id.btn_mess_ok);
        btnCancel = (Button) findViewById(R.id.btn_mess_cancel);
    }


    private void setGUI() {
        /*Set icon*/
        if (residLeft == 0) {
            imgIconLeft.setVisibility(View.GONE);
        }
        else {
            imgIconLeft.setVisibility(View.VISIBLE);
        }
        if (residRight == 0) {
            imgIconRight.setVisibility(View.GONE);
        }
        else {
            imgIconRight.setVisibility(View.VISIBLE);
        }

        // A null or empty title keeps the layout's text; the message below follows the same rule.
        if (title != null && !title.equals(""))
            txtTitle.setText(title);

        if (message != null && !message.equals(""))
            txtMessage.setText(message);

        /*Set input*/
        if (numInput == 1) {
            editInput1.setVisibility(View.VISIBLE);
            editInput2.setVisibility(View.GONE);
        }
        else if (numInput == 2) {
            editInput1.setVisibility(View.VISIBLE);
            editInput2.setVisibility(View.VISIBLE);
        }
        else {
            editInput1.setVisibility(View.GONE);
            editInput2.setVisibility(View.GONE);
        }


        // Values are InputType flags, and 0 keeps the type set in the layout.
        if (typeInput1 != 0)
            editInput1.setInputType(typeInput1);
        if (typeInput2 != 0)
            editInput2.setInputType(typeInput2);

        // The second field asks for focus last. With numInput 2 it ends up focused; with 1 it is
        // GONE and cannot take focus, so the first field keeps it.
        if (numInput == 1 || numInput == 2) {
            editInput1.setOnFocusChangeListener(this);
            editInput1.requestFocus();
            editInput2.setOnFocusChangeListener(this);
            editInput2.requestFocus();
        }


        /*Set button*/
        if (numButton == 2) {
            btnOK.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        }
        else {
            btnOK.setVisibility(View.VISIBLE);
            btnOK.setBackgroundResource(R.drawable.mes_ok_big);
            btnCancel.setVisibility(View.GONE);
        }
        if (lableOK != null && !lableOK.equals(""))
            btnOK.setText(lableOK);
        if (lableCancel != null && !lableCancel.equals(""))
            btnCancel.setText(lableCancel);


        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no listener, OK simply dismisses the dialog.
                if (mbDialogListener != null)
                    mbDialogListener.onClickOk(v);
                else
                    hideDialog();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no listener, Cancel does nothing, and the non-cancelable dialog stays open.
                if (mbDialogListener != null)
                    mbDialogListener.onClickCancel(v);
            }
        });
    }

    public void setIconLeft(int residLeft) {
        this.residLeft = residLeft;
    }

    public void setIconRight(int residRight) {
        this.residRight = residRight;
    }

    public void setTitleDialog(String title) {
        this.title = title;
    }

    public void setMessageDialog(String message) {
        this.message = message;
    }


    /**
     * Thiết lập số lượng edittext hiển thị
     *
     * @param numInput Mặc định sẽ là 0
     */
    public void setNumInput(int numInput) {
        this.numInput = numInput;
    }

    /**
     * Thiết lập kiểu hiển thị cho edittext
     */
    public void setTypeInput1(int typeInput) {
        this.typeInput1 = typeInput;
    }

    public void setTypeInput2(int typeInput) {
        this.typeInput2 = typeInput;
    }

    /**
     * Thiết lập số lượng button hiển thị
     *
     * @param numButton Mặc định sẽ là 0
     */
    public void setNumButton(int numButton) {
        this.numButton = numButton;
    }

    public void setLableOK(String lableOK) {
        this.lableOK = lableOK;
    }

    public void setLableCancel(String lableCancel) {
        this.lableCancel = lableCancel;
    }

    /**
     * Thiết lập sự kiện click button OK & Cancel
     */
    public void onMBDialogClick(MBDialogOnClickListener mbDialogListener) {
        this.mbDialogListener = mbDialogListener;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus of either field, and each run toggles the keyboard
        // with SHOW_FORCED.
        if (numInput == 1 || numInput == 2) {
            InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Toggles the keyboard once more when the dialog stops, but only when inputs were shown.
        if (numInput == 1 || numInput == 2) {
            InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.toggleSoftInput(0, 0);
        }
    }

    public void showDialog() {
        // Any exception from show() is swallowed, so a failed show leaves no dialog and no error.
        try {
            show();
        } catch (Exception e) {
        }
    }

    public void hideDialog() {
        dismiss();
    }

    public String getTextInput1() {
        // The fields exist only after onCreate, so calling either getter before the first show
        // throws NullPointerException.
        return editInput1.getText().toString();
    }

    public String getTextInput2() {
        return editInput2.getText().toString();
    }
}
