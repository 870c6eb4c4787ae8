/*
 * getUpdateBooksContents takes a book ID and a last chapter ID and returns null.
 */
package drabevio.vmgr.mobilebook.request;

import drabevio.vmgr.mobilebook.model.MBChapterObject;

import java.util.ArrayList;

public class MBUpdateBooksContentsRequest {

	public MBUpdateBooksContentsRequest() {

	}

	public ArrayList<MBChapterObject> getUpdateBooksContents(String bookID, String lastChapterID) {
		return null;
	}

}
