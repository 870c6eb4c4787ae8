/*
 * Downloads and parses the home screen book groups on a background thread, then reports them to a
 * callback on the UI thread. The parser runs even when the download returns null, and a null list
 * is reported as failure.
 */
package drabevio.vmgr.mobilebook.request;

import android.os.AsyncTask;

import drabevio.vmgr.mobilebook.callback.RequestCallBack;
import drabevio.vmgr.mobilebook.model.MBHomeBooksObject;
import drabevio.vmgr.mobilebook.request.utils.NetworkRequest;
import drabevio.vmgr.mobilebook.request.utils.ServiceResponseParser;

import java.util.List;

public class MBHomeBooksRequest extends	AsyncTask<Void, Void, List<MBHomeBooksObject>> {
	private RequestCallBack.RequestHomeBooksCallBack callBack;

	private String link;

	private List<MBHomeBooksObject> listHomeBooks;

	public MBHomeBooksRequest(RequestCallBack.RequestHomeBooksCallBack callBack,
			String url) {
		this.callBack = callBack;
		this.link = url;
	}

	@Override
	protected List<MBHomeBooksObject> doInBackground(Void... params) {
		String response = NetworkRequest.executeGET(link);
		listHomeBooks = ServiceResponseParser.parseHomeBooks(response);
		return listHomeBooks;
	}

	@Override
	protected void onPostExecute(List<MBHomeBooksObject> listBooks) {
		// The field and the parameter hold the same list, because AsyncTask passes
		// doInBackground's return value here.
		if (listBooks != null)
			callBack.onRequestHomeBooksSuccess(listHomeBooks);
		else
			callBack.onRequestHomeBooksFailure(null);
	}
}
