/*
 * Static helpers check whether the device has a usable data connection and send blocking HTTP GET,
 * POST, DELETE and PUT requests through the Apache HttpClient, each returning the raw response
 * body as a string. Every request method builds its own client, sets an "android" user agent and
 * JSON headers, and keeps no state between calls. Failures are printed and swallowed, so callers
 * can detect them only from the return value: null for GET, an empty string for the others.
 */
package drabevio.vmgr.mobilebook.request.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import drabevio.vmgr.mobilebook.main.MBDataCenter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetworkRequest {

	/**
	 * Returns true as soon as any Wi-Fi, WiMAX or mobile network reports itself connected. It
	 * returns false while the shared app context from MBDataCenter is unset, so that context must
	 * be stored before this is called.
	 */
	public static boolean isInternetConnected() {
		Context context = MBDataCenter.getInstance().getAppContext();
		if (context != null) {
			ConnectivityManager cm =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				// Each type check is paired with isConnected, so a network that is only available
				// or still connecting does not count.
				if ((ni.getType() == ConnectivityManager.TYPE_WIFI && ni.isConnected())
						|| ni.getType() == ConnectivityManager.TYPE_WIMAX && ni.isConnected()
						|| ni.getType() == ConnectivityManager.TYPE_MOBILE && ni.isConnected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sends a GET with connect and read timeouts and returns the body text whatever the HTTP
	 * status, so an error body comes back like a normal reply. It returns null if the request
	 * throws or the response has no entity.
	 */
	public static String executeGET(String urlString) {

		String respondString = null;

		try {
			Log.i("", "urlString: " + urlString);
			HttpParams httpParameters = new BasicHttpParams();
			// Both limits are in milliseconds: 30000 gives 30 seconds to open the connection and
			// 30 seconds for each wait on socket data.
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient client = new DefaultHttpClient(httpParameters);
			client.getParams().setParameter("http.useragent", "android");
			HttpGet getRequest = new HttpGet(urlString);
			getRequest.setHeader("Content-Type", "application/json; charset=utf-8");
			getRequest.setHeader("Accept", "application/json");

			HttpResponse responseGet = client.execute(getRequest);
			HttpEntity resEntityGet = responseGet.getEntity();

			if (resEntityGet != null) {
				respondString = new String(EntityUtils.toString(resEntityGet));
			}
		} catch (RuntimeException exc) {
			exc.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return respondString;
	}

	/**
	 * Posts the JSON object's text as a UTF-8 body and returns the reply body. No timeouts are set
	 * here, so the client defaults apply. A null object throws inside the try and yields the empty
	 * string, the same result as a network failure.
	 */
	public static String executePOST(String urlString, JSONObject object) {
		String respondString = "";
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.useragent", "android");
			HttpPost postRequest = new HttpPost(urlString);
			postRequest.setHeader("Content-Type", "application/json; charset=utf-8");
			postRequest.setHeader("Accept", "application/json");

			postRequest.setEntity(new StringEntity(object.toString(), "UTF8"));

			HttpResponse responseGet = client.execute(postRequest);
			HttpEntity resEntityGet = responseGet.getEntity();

			if (resEntityGet != null) {
				respondString = new String(EntityUtils.toString(resEntityGet));
				Log.i("POST RESPONSE", respondString);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return respondString;
	}

	/**
	 * Sends a DELETE with no body and returns the reply text, or an empty string when the call
	 * throws or the reply has no entity.
	 */
	public static String executeDELETE(String urlString) {
		String respondString = "";
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.useragent", "android");
			HttpDelete deleteRequest = new HttpDelete(urlString);
			deleteRequest.setHeader("Content-Type", "application/json; charset=utf-8");
			deleteRequest.setHeader("Accept", "application/json");

			HttpResponse responseGet = client.execute(deleteRequest);
			HttpEntity resEntityGet = responseGet.getEntity();

			if (resEntityGet != null) {
				respondString = new String(EntityUtils.toString(resEntityGet));
				Log.i("DELETE RESPONSE", respondString);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return respondString;
	}

	/**
	 * Works like executePOST but sends a PUT: same headers, UTF-8 JSON body, no timeouts and an
	 * empty string on failure.
	 */
	public static String executePUT(String urlString, JSONObject object) {
		String respondString = "";
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.useragent", "android");
			HttpPut putRequest = new HttpPut(urlString);
			putRequest.setHeader("Content-Type", "application/json; charset=utf-8");
			putRequest.setHeader("Accept", "application/json");

			putRequest.setEntity(new StringEntity(object.toString(), "UTF8"));

			HttpResponse responseGet = client.execute(putRequest);
			HttpEntity resEntityGet = responseGet.getEntity();

			if (resEntityGet != null) {
				respondString = new String(EntityUtils.toString(resEntityGet));
				Log.i("POST RESPONSE", respondString);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return respondString;
	}
}
