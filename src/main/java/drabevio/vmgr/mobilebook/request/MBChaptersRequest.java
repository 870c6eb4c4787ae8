/*
 * Fetches one page of a book's chapters on a background thread and passes the list and total
 * chapter count to a callback on the UI thread. The total is parsed into a field in doInBackground
 * and read in onPostExecute. A null list, including one caused by a null download, goes to the
 * failure callback with a null error type.
 */
package drabevio.vmgr.mobilebook.request;

import android.os.AsyncTask;

import drabevio.vmgr.mobilebook.callback.RequestCallBack;
import drabevio.vmgr.mobilebook.model.MBChapterObject;
import drabevio.vmgr.mobilebook.request.utils.NetworkRequest;
import drabevio.vmgr.mobilebook.request.utils.ServiceResponseParser;

import java.util.List;

public class MBChaptersRequest extends AsyncTask<Void, Void, List<MBChapterObject>>{

	private String link;

	private RequestCallBack.RequestChaptersCallBack callBack;
	
	private int total_chapters;

	public MBChaptersRequest(RequestCallBack.RequestChaptersCallBack callBack, String url) {
		this.callBack = callBack;
		this.link = url;
	}

	@Override
	protected List<MBChapterObject> doInBackground(Void... params) {
		String response = NetworkRequest.executeGET(link);
		// No reply, as on a network error, is a failure rather than an empty page.
		List<MBChapterObject> listChapters = response == null ? null : ServiceResponseParser.parseChapters(response);
		total_chapters = ServiceResponseParser.parseTotalChapters(response);
		return listChapters;
	}

	@Override
	protected void onPostExecute(List<MBChapterObject> listChapters) {
		if (listChapters != null)
			callBack.onRequestChaptersSuccess(listChapters, total_chapters);
		else
			callBack.onRequestChaptersFailure(null);
	}

}
