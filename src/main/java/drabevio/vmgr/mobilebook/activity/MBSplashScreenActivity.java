/*
 * Startup screen that registers a SQLite helper with MBDataCenter, fetches the home book lists,
 * then opens either the book list or passcode entry and closes itself. The fetch result returns
 * through RequestHomeBooksCallBack; on success the lists are stored in MBDataCenter before
 * routing. When offline or the request fails, a dialog is shown whose OK button still routes on,
 * so startup continues without home data.
 */
package drabevio.vmgr.mobilebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import drabevio.vmgr.mobilebook.callback.RequestCallBack;
import drabevio.vmgr.mobilebook.customview.MBMessageDialog;
import drabevio.vmgr.mobilebook.database.MBSQLiteHelper;
import drabevio.vmgr.mobilebook.database.MBUserDB;
import drabevio.vmgr.mobilebook.main.MBDataCenter;
import drabevio.vmgr.mobilebook.model.MBHomeBooksObject;
import drabevio.vmgr.mobilebook.model.MBUserObject;
import drabevio.vmgr.mobilebook.request.MBHomeBooksRequest;
import drabevio.vmgr.mobilebook.request.utils.NetworkConstant;
import drabevio.vmgr.mobilebook.request.utils.NetworkRequest;
import drabevio.vmgr.mobilebook.utils.MBConstant;

import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

public class MBSplashScreenActivity extends Activity implements
        RequestCallBack.RequestHomeBooksCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // The helper is stored in the shared data center before any request so later screens reach
        // the same instance.
        MBSQLiteHelper dbHelper = new MBSQLiteHelper(this);
        MBDataCenter.getInstance().setDbHelper(dbHelper);

        requestHomeBooks();
    }

    private void requestHomeBooks() {

        if (NetworkRequest.isInternetConnected() == false) {

            messageNoConnection();

        } else {

            MBHomeBooksRequest mbHomeBooksRequest = new MBHomeBooksRequest(this,
                    MBConstant.URL_HOME + MBConstant.homeNoPerPage);
            mbHomeBooksRequest.execute();
        }

    }

    @Override
    public void onRequestHomeBooksSuccess(List<MBHomeBooksObject> listHomeBooks) {
        MBDataCenter.getInstance().setListHomeBook(listHomeBooks);
        checkPassCode();
    }

    @Override
    public void onRequestHomeBooksFailure(
            NetworkConstant.NETWORK_REQUEST_ERROR_TYPE error_TYPE) {
        messageDataError();
    }

    private void messageNoConnection() {
        String title = this.getResources().getString(
                R.string.mess_connection_title);
        String mess = this.getResources().getString(
                R.string.mess_connection_mess);

        final MBMessageDialog mbMessageDailog = new MBMessageDialog(this);
        mbMessageDailog.setTitleDialog(title);
        mbMessageDailog.setMessageDialog(mess);
        mbMessageDailog.onMBDialogClick(new MBMessageDialog.MBDialogOnClickListener() {

            @Override
            public void onClickOk(View v) {
                mbMessageDailog.hideDialog();

                // OK moves on without home lists; the cancel callback does nothing here.
                checkPassCode();
            }

            @Override
            public void onClickCancel(View v) {

            }
        });
        mbMessageDailog.showDialog();
    }

    private void messageDataError() {
        String title = this.getResources().getString(R.string.mess_title);
        String mess = this.getResources().getString(R.string.mess_data_error);

        final MBMessageDialog mbMessage = new MBMessageDialog(this);
        mbMessage.setTitleDialog(title);
        mbMessage.setMessageDialog(mess);
        mbMessage.onMBDialogClick(new MBMessageDialog.MBDialogOnClickListener() {

            @Override
            public void onClickOk(View v) {
                mbMessage.hideDialog();

                checkPassCode();
            }

            @Override
            public void onClickCancel(View v) {

            }
        });
        mbMessage.showDialog();
    }

    private void checkPassCode() {

        // With no saved user, or a user whose lock is 0, the book list opens; any other lock value
        // sends the user to passcode entry.
        if (MBUserDB.getInstance().isExistUser()) {

            MBUserObject mbUserObj = MBUserDB.getInstance().selectUser();
            if (mbUserObj.getLock() == 0) {

                Intent intent = new Intent(this, MBListBookActivity.class);
                startActivity(intent);

            } else {

                startPassCodeEnter();
            }
        } else {

            Intent intent = new Intent(this, MBListBookActivity.class);
            startActivity(intent);
        }

        // Finishing in every branch removes the splash from the back stack, so back does not
        // return to it.
        finish();
    }

    private void startPassCodeNew() {
        Intent intent = new Intent(this, MBPassCodeNewActivity.class);
        startActivity(intent);
    }

    private void startPassCodeEnter() {
        Intent intent = new Intent(this, MBPassCodeEnterActivity.class);
        startActivity(intent);
    }

}
