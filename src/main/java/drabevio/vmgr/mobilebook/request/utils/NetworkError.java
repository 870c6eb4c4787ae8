/*
 * Declares an empty public class with no fields or methods.
 */
package drabevio.vmgr.mobilebook.request.utils;

public class NetworkError {
}
