/*
 * Holds a nested class of string constants that name network request error types.
 */
package drabevio.vmgr.mobilebook.request.utils;

public interface NetworkConstant {
	static public class NETWORK_REQUEST_ERROR_TYPE {
		public static final String CATEGORY_LIST_ERROR = "CATEGORY_LIST_ERROR";
	}
}
