/*
 * Downloads the category list on a background thread and hands the parsed result to a callback.
 * Unlike the book and chapter requests, parsing happens in onPostExecute on the UI thread, so a
 * null reply is passed straight to ServiceResponseParser.parseCategories.
 */
package drabevio.vmgr.mobilebook.request;

import android.os.AsyncTask;

import drabevio.vmgr.mobilebook.callback.RequestCallBack;
import drabevio.vmgr.mobilebook.model.MBCategoryObject;
import drabevio.vmgr.mobilebook.request.utils.NetworkRequest;
import drabevio.vmgr.mobilebook.request.utils.ServiceResponseParser;

import java.util.List;

public class MBCategoriesRequest extends AsyncTask<Void, Void, String>{
	private String link;
	
	private RequestCallBack.RequestCategoriesCallBack callBack;
	
	public MBCategoriesRequest(RequestCallBack.RequestCategoriesCallBack callBack, String url){
		this.callBack = callBack;
		this.link = url;
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = NetworkRequest.executeGET(link);
		return response;
	}
	
	@Override
	protected void onPostExecute(String result){
		// A null list from the parser is the only failure signal, and the failure callback
		// receives no error type.
		List<MBCategoryObject> listcategories = ServiceResponseParser.parseCategories(result);
		if (listcategories != null)
			callBack.onRequestCategoriesSuccess(listcategories);
		else
			callBack.onRequestCategoriesFailure(null);
		
	}
}
