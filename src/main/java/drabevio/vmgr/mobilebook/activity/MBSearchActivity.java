/*
 * Lets the user search books by keyword, shows the matches page by page in a one-column grid, and
 * opens the tapped book in MBReaderBookActivity. A search action sets pageNo to 1 and calls
 * requestBooks, which starts an MBRequestData search. Results return through the
 * RequestDataCallBack methods: onRequestBooksSuccess replaces the list for page 1 or appends to it
 * for later pages, then reloadListBooks either builds a new adapter or refreshes the existing one.
 * Scrolling to the last row asks for the next page while fewer books are held than the server
 * total. pageNo, keySearch, listBooks and TOTAL_BOOKS are shared between the request side and
 * these callbacks.
 */
package drabevio.vmgr.mobilebook.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;

import drabevio.vmgr.mobilebook.adapter.MBListBooksAdapter;
import drabevio.vmgr.mobilebook.callback.RequestCallBack;
import drabevio.vmgr.mobilebook.customview.MBLoading;
import drabevio.vmgr.mobilebook.customview.MBMessageDialog;
import drabevio.vmgr.mobilebook.main.MBDataCenter;
import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBChapterObject;
import drabevio.vmgr.mobilebook.request.MBRequestData;
import drabevio.vmgr.mobilebook.request.utils.NetworkConstant;
import drabevio.vmgr.mobilebook.request.utils.NetworkRequest;
import drabevio.vmgr.mobilebook.thirdparty.headergridview.MBGridHeadersGridView;
import drabevio.vmgr.mobilebook.thirdparty.imagefetcher.ImageFetcher;
import drabevio.vmgr.mobilebook.thirdparty.imagefetcher.Utils;
import drabevio.vmgr.mobilebook.utils.MBConstant;

import java.util.ArrayList;
import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

public class MBSearchActivity extends FragmentActivity implements View.OnClickListener,
		AbsListView.OnScrollListener,TextView.OnEditorActionListener,RequestCallBack.RequestDataCallBack,View.OnFocusChangeListener
		,AdapterView.OnItemClickListener{

	private ImageFetcher mImageFetcher;
	private MBGridHeadersGridView listViewBook;
	private MBListBooksAdapter mbBooksAdapter;
	private MBRequestData mbRequestData;
	/**
	 * Books shown so far for the current key; null until the first successful response arrives.
	 */
	private List<MBBookObject> listBooks;
	/**
	 * Server's total match count for the current key, stored after each successful page; it stays
	 * 0 until a result arrives, which keeps paging off in onScrollStateChanged.
	 */
	private int TOTAL_BOOKS;
	/**
	 * 1-based page of the latest request; the callbacks read it to choose between replacing and
	 * appending, so it must be set before requestBooks runs.
	 */
	private int pageNo = 1;
	private StartAppAd startAppAd;
	private EditText editSearch;
	/**
	 * Keyword of the last submitted search; paging reuses it so later pages match the first even
	 * if the edit text has changed since.
	 */
	private String keySearch;
	private Button btnCancel,btnClear;
	private RelativeLayout relativeNoListbook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);

		final ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The memory class, in megabytes, is only logged.
		final int memClass = activityManager.getMemoryClass();
		Log.e("onCreate", "memoryClass:" + Integer.toString(memClass));

		// initValue creates the request object before any search can start; initController and
		// initListBook then bind the views.
		initValue();
		initController();
		initListBook();
	}

	private void initValue(){

		mbRequestData = new MBRequestData(this);
		keySearch = "";

		startAppAd = new StartAppAd(this);
		StartAppAd.init(this,"YOUR_DEVELOPER_ID","YOUR_APP_ID");
	}

	private void initController(){

		btnCancel = (Button) findViewById(R.id.btn_search_cancel);
		btnCancel.setOnClickListener(this);
		btnClear = (Button) findViewById(R.id.btn_search_clear);
		btnClear.setOnClickListener(this);

		editSearch = (EditText) findViewById(R.id.edit_search);
		editSearch.setOnEditorActionListener(this);
		editSearch.setOnFocusChangeListener(this);

		relativeNoListbook = (RelativeLayout) findViewById(R.id.relative_no_listbook_search);
		// The empty-state panel shows from the start because no search has run; checkNoListBooks
		// hides it once a first page holds books.
		relativeNoListbook.setVisibility(View.VISIBLE);
	}

	private void initListBook(){

		mImageFetcher = Utils.getImageFetcher(this);

		listViewBook = (MBGridHeadersGridView) findViewById(R.id.list_book_search);
		// A single column makes the header grid lay out rows like a list.
		listViewBook.setNumColumns(1);
		listViewBook.setOnScrollListener(this);
		listViewBook.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_search_cancel:

			InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggling hides the keyboard if it is showing before the screen closes.
			inputMgr.toggleSoftInput(0, 0);
			finish();
			break;
		case R.id.btn_search_clear:

			editSearch.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes listBooks directly because the adapter is built over that same list.
		MBBookObject bookObj = listBooks.get(position);
		openReaderOnline(bookObj);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Only the keyboard's search action is consumed; returning false leaves other actions to
		// default handling.
		if(actionId == EditorInfo.IME_ACTION_SEARCH){

			InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.toggleSoftInput(0, 0);

			// Resetting to page 1 makes the callback replace earlier results instead of appending
			// to them.
			pageNo = 1;
			keySearch = v.getText().toString();
			requestBooks(pageNo,keySearch);

			return true;
		}

		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// With threshold 1 and 20 rows, a stop with the last visible position at 19 meets 19 >= 20
		// - 1 and loads the next page; checking only when idle gives one request per stop rather
		// than one per scroll frame.
		if(TOTAL_BOOKS != 0) {
			if (listBooks.size() < TOTAL_BOOKS) {
				int threshold = 1;
				int count = listViewBook.getCount();

				if (scrollState == SCROLL_STATE_IDLE) {
					if (listViewBook.getLastVisiblePosition() >= count
							- threshold) {
						// It is time to load the next page
						pageNo++;
						requestBooks(pageNo, keySearch);
					}
				}
			}
		}
	}

	public void requestBooks(int pageNo,String key){

		if(NetworkRequest.isInternetConnected() == false){

			messageNoConnection();

		}else {
			// Each callback hides this loading overlay when the request ends.
			MBLoading.getInstance(this).showLoading();
			mbRequestData.requestSearchBooks(pageNo, key);

		}
	}

	public void reloadListBooks(){

		// Later pages refresh the current adapter with the merged list; page 1 builds a new
		// adapter so a previous keyword's rows are dropped, and only then is the empty panel
		// rechecked, since later pages can only add rows.
		if (pageNo > 1) {
			mbBooksAdapter.notifyDataSetChanged(listBooks);
		}else {

			mbBooksAdapter = new MBListBooksAdapter(this,
					null, listBooks, mImageFetcher, false);
			mbBooksAdapter.notifyDataSetChanged();
			listViewBook.setAdapter(mbBooksAdapter);
			checkNoListBooks();
		}

	}

	private void checkNoListBooks(){

		if(listBooks != null && listBooks.size() > 0){
			relativeNoListbook.setVisibility(View.GONE);
		}else {
			relativeNoListbook.setVisibility(View.VISIBLE);
		}
	}

	private void openReaderOnline(MBBookObject bookObj){

		// The chosen book and an empty chapter list are put in the MBDataCenter singleton for the
		// reader screen, and the intent carries READER_KEY set to READER_ONLINE.
		MBDataCenter.getInstance().setBookObjectReader(bookObj);
		List<MBChapterObject> listChapters = new ArrayList<MBChapterObject>();
		MBDataCenter.getInstance().setListChapters(listChapters);
		
		Intent intent = new Intent(this, MBReaderBookActivity.class);
		intent.putExtra(MBConstant.READER_KEY,MBConstant.READER_ONLINE);
		startActivity(intent);
	}

	@Override
	public void onRequestBooksSuccess(List<MBBookObject> listBooks,
			int total_books) {

		MBLoading.getInstance(this).hideLoading();

		// Page 1 takes the callback's list as is; later pages append to the list already held.
		if (pageNo > 1){
			this.listBooks.addAll(listBooks);
		}else {
			this.listBooks = listBooks;
		}

		reloadListBooks();
		// Example: with a total of 45 and pages of 20, a size of 40 is below 45 so another scroll
		// loads page 3; at 45 paging stops.
		TOTAL_BOOKS = total_books;

	}

	@Override
	public void onRequestChaptersSuccess(List<MBChapterObject> listChapters,
			int total_chapters) {

		MBLoading.getInstance(this).hideLoading();
		// A null or empty chapter list is treated as a data error; otherwise the total and
		// chapters are stored and the reader opens without the READER_KEY extra.
		if (listChapters != null && listChapters.size() > 0) {

			MBDataCenter.getInstance().setTotal_Chapters(total_chapters);
			MBDataCenter.getInstance().setListChapters(listChapters);
			Intent intent = new Intent(this,
					MBReaderBookActivity.class);
			startActivity(intent);
		} else {
			messageDataError();
		}
	}

	@Override
	public void onRequestDataFailure(
			NetworkConstant.NETWORK_REQUEST_ERROR_TYPE error_TYPE) {

		MBLoading.getInstance(this).hideLoading();
		// A failed later page is asked for again by the next scroll.
		if (pageNo > 1) {
			pageNo--;
		}
		messageDataError();
	}

	private void messageDataError() {
		String title = this.getResources().getString(R.string.mess_title);
		String mess = this.getResources().getString(
				R.string.mess_data_error);

		MBMessageDialog mbMessage = new MBMessageDialog(this);
		mbMessage.setTitleDialog(title);
		mbMessage.setMessageDialog(mess);
		mbMessage.showDialog();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED toggling runs on every focus change, both when focus is gained and when it
		// is lost.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private void messageNoConnection() {
		String title = this.getResources().getString(
				R.string.mess_connection_title);
		String mess = this.getResources().getString(
				R.string.mess_connection_mess);

		MBMessageDialog mbMessage = new MBMessageDialog(this);
		mbMessage.setTitleDialog(title);
		mbMessage.setMessageDialog(mess);
		mbMessage.showDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The ad object is forwarded the activity lifecycle so it can pause and resume with the
		// screen.
		if (startAppAd != null) {
			startAppAd.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (startAppAd != null) {
			startAppAd.onPause();
		}
	}

	@Override
	public void onBackPressed() {
		// The ad sees the back press before the activity handles it.
		if (startAppAd != null) {
			startAppAd.onBackPressed();
		}
		super.onBackPressed();
	}

}
