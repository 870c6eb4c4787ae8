/*
 * Reads single fields from json-simple objects and swallows every exception, so callers get a
 * fallback value instead of a throw.
 */
package drabevio.vmgr.mobilebook.utils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class JSONUtils {
	
	/**
	 * A missing tag gives null from get, and toString then throws, so the empty default is
	 * returned.
	 */
	public  static String getContentByTagName(JSONObject userObj, String tag){
		String content = "";
		try {
			content = userObj.get(tag).toString();
		}
		catch (Exception e){
			
		}
		return content;
		
	}
	
	/**
	 * Returns -1 when the value is missing, not a String (a number parsed as Long fails the cast),
	 * or not a parsable integer.
	 */
	public  static int getContentByTagNameInt(JSONObject userObj, String tag){
		int content = -1;
		try {
			content = Integer.parseInt((String) userObj.get(tag));
		}
		catch (Exception e){
			
		}
		return content;		
	}
	
	public static JSONArray getArrayByTagName(JSONObject dataObj, String tag){
		JSONArray listObj = null;
		try {
			listObj = (JSONArray) dataObj.get(tag);
		}
		catch (Exception e){
			
		}
		return listObj;
	}
	
	/**
	 * A missing tag returns null, because casting null succeeds; only a non-object value keeps the
	 * empty default.
	 */
	public static JSONObject getObjectByTagName(JSONObject dataObj, String tag){
		JSONObject listObj = new JSONObject();
		try {
			listObj = (JSONObject) dataObj.get(tag);
		}
		catch (Exception e){
			
		}
		return listObj;
	}
	

}
