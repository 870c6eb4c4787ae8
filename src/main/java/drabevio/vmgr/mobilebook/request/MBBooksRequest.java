/*
 * Fetches one page of books from a URL on a background thread and reports the list and a total
 * count through a callback. doInBackground downloads and parses the reply, storing the total in a
 * field that onPostExecute later reads on the UI thread. A null list is reported as failure, with
 * a null error type.
 */
package drabevio.vmgr.mobilebook.request;

import android.os.AsyncTask;

import drabevio.vmgr.mobilebook.callback.RequestCallBack;
import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.request.utils.NetworkRequest;
import drabevio.vmgr.mobilebook.request.utils.ServiceResponseParser;

import java.util.List;

public class MBBooksRequest extends AsyncTask<Void, Void, List<MBBookObject>> {

	private String link;

	private RequestCallBack.RequestBooksCallBack callBack;

	private List<MBBookObject> listBooks;

	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
	 * background work finishes.
	 */
	private int total_books;

	public MBBooksRequest(RequestCallBack.RequestBooksCallBack callBack, String url) {
		this.callBack = callBack;
		this.link = url;
	}

	@Override
	protected List<MBBookObject> doInBackground(Void... params) {
		String response = NetworkRequest.executeGET(link);
		// No reply, as on a network error, is a failure rather than an empty page.
		listBooks = response == null ? null : ServiceResponseParser.parseBooks(response);
		total_books = ServiceResponseParser.parseTotalBooks(response);
		return listBooks;
	}

	@Override
	protected void onPostExecute(List<MBBookObject> listBooks) {
		if (listBooks != null)
			callBack.onRequestBooksSuccess(listBooks, total_books);
		else
			callBack.onRequestBooksFailure(null);
	}
}
