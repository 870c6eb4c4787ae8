/*
 * Builds query URLs for book lists and chapter pages, starts one AsyncTask per call and relays the
 * results to a single RequestDataCallBack. It acts as the callback of every task it starts:
 * successes are forwarded unchanged, and both book and chapter failures go to
 * onRequestDataFailure. Only the task from requestListChapters(bookID, pageNo) is kept, so only
 * that task can be cancelled.
 */
package drabevio.vmgr.mobilebook.request;

import android.net.Uri;

import drabevio.vmgr.mobilebook.callback.RequestCallBack;
import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBChapterObject;
import drabevio.vmgr.mobilebook.request.utils.NetworkConstant;
import drabevio.vmgr.mobilebook.utils.MBConstant;

import java.util.List;

public class MBRequestData implements RequestCallBack.RequestChaptersCallBack,
		RequestCallBack.RequestBooksCallBack {

	private RequestCallBack.RequestDataCallBack callBack;

	/**
	 * Set by each requestListChapters(bookID, pageNo) call; the other chapter methods build a
	 * local task of the same name and leave this field alone.
	 */
	private MBChaptersRequest mbBookContentRequest;

	public MBRequestData(RequestCallBack.RequestDataCallBack callBack) {
		this.callBack = callBack;
	}

	// -------------------------- Top Books request -------------------------

	public void requestTopBooks(int pageNo) {

		// topType is fixed at "month", so callers choose only the page; for pageNo 2 the query
		// reads topType=month&pageNo=2&bookNoPerPage= followed by MBConstant.bookNoPerPage.
		String topType = "month";
		String URL_TOP = MBConstant.URL_TOP + "topType="
				+ topType + "&pageNo=" + pageNo + "&bookNoPerPage="
				+ MBConstant.bookNoPerPage;
		// A new task is built on each call because an AsyncTask instance can be executed only
		// once.
		MBBooksRequest mbBooksRequest = new MBBooksRequest(this, URL_TOP);
		mbBooksRequest.execute();
	}

	// -------------------------- New Books request -------------------------

	public void requestNewBooks(int pageNo, String lastUpdateTime) {

		String URL_NEW = MBConstant.URL_NEW + "lastUpdateTime="
				+ lastUpdateTime
				+ "&pageNo="
				+ pageNo
				+ "&bookNoPerPage=" + MBConstant.bookNoPerPage;
		MBBooksRequest mbBooksRequest = new MBBooksRequest(this, URL_NEW);
		mbBooksRequest.execute();
	}

	// --------------------------Category Books
	// request----------------------------------

	public void requestCategoryBooks(int pageNo, String categoryID) {
		// categoryID is appended directly after MBConstant.URL_CATEGORIES, so that constant has to
		// end with the category parameter's name and =.
		String URL_CATEGORIES = MBConstant.URL_CATEGORIES
				+ categoryID
				+ "&pageNo="
				+ pageNo
				+ "&bookNoPerPage=" + MBConstant.bookNoPerPage;
		MBBooksRequest mbBooksRequest = new MBBooksRequest(this, URL_CATEGORIES);
		mbBooksRequest.execute();

	}

	// ----------------------------------Search Book Request-----------------------------

	public void requestSearchBooks(int pageNo, String key) {
		// Every character of key but letters, digits and -_.!~*'() is percent-encoded as UTF-8,
		// so the server gets the key as typed.
		String encodedKey = Uri.encode(key);
		String URL_SEARCH = MBConstant.URL_SEARCH
				+ encodedKey + "&pageNo=" + pageNo + "&bookNoPerPage="
				+ MBConstant.bookNoPerPage;

		MBBooksRequest mbBooksRequest = new MBBooksRequest(this, URL_SEARCH);
		mbBooksRequest.execute();
	}

	@Override
	public void onRequestBooksSuccess(List<MBBookObject> listBooks, int total_books) {
		callBack.onRequestBooksSuccess(listBooks, total_books);
	}

	@Override
	public void onRequestBooksFailure(NetworkConstant.NETWORK_REQUEST_ERROR_TYPE error_TYPE) {
		// MBBooksRequest always reports failure with a null error type, so null is what arrives
		// here.
		callBack.onRequestDataFailure(error_TYPE);
	}

	// ----------------------------------List Content request----------------------------------

	public void requestListChapters(String bookID, String pageNo) {

		String URL_CONTENT = MBConstant.URL_CONTENT + "bookID="
				+ bookID
				+ "&pageNo="
				+ pageNo
				+ "&chapterNoPerPage="
				+ MBConstant.chapterNoPerPage;

		mbBookContentRequest = new MBChaptersRequest(this, URL_CONTENT);
		mbBookContentRequest.execute();
	}

	/**
	 * cancel(true) may interrupt the worker thread, and a cancelled AsyncTask runs onCancelled
	 * instead of onPostExecute, so no success or failure callback fires.
	 */
	public void cancelRequestChapters() {
		if (mbBookContentRequest != null)
			mbBookContentRequest.cancel(true);
	}

	public void requestChapter(String bookID) {

		// Requesting page 1 with one chapter per page asks only for the book's first chapter.
		String URL_CONTENT = MBConstant.URL_CONTENT + "bookID="
				+ bookID
				+ "&pageNo=1&chapterNoPerPage=1";

		MBChaptersRequest mbBookContentRequest = new MBChaptersRequest(this,URL_CONTENT);
		mbBookContentRequest.execute();
	}

	public void requestListChapters(String bookID, String pageNo,
			String chapterNoPerPage) {

		// Takes the page size from the caller instead of MBConstant.chapterNoPerPage; the task
		// below is local, so cancelRequestChapters cannot stop it.
		String URL_CONTENT = MBConstant.URL_CONTENT + "bookID="
				+ bookID
				+ "&pageNo="
				+ pageNo
				+ "&chapterNoPerPage="
				+ chapterNoPerPage;

		MBChaptersRequest mbBookContentRequest = new MBChaptersRequest(this,URL_CONTENT);
		mbBookContentRequest.execute();
	}

	@Override
	public void onRequestChaptersSuccess(List<MBChapterObject> listChapters, int total_chapters) {
		callBack.onRequestChaptersSuccess(listChapters, total_chapters);
	}

	@Override
	public void onRequestChaptersFailure(NetworkConstant.NETWORK_REQUEST_ERROR_TYPE error_TYPE) {
		callBack.onRequestDataFailure(error_TYPE);
	}
}
