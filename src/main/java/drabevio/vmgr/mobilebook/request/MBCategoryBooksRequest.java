/*
 * getCategoryBooks takes a category ID, page number and page size as strings and returns null.
 */
package drabevio.vmgr.mobilebook.request;

import drabevio.vmgr.mobilebook.model.MBBookObject;

import java.util.ArrayList;

public class MBCategoryBooksRequest {
	public MBCategoryBooksRequest(){
		
	}
	public ArrayList<MBBookObject> getCategoryBooks(String categoryID, String pageNo, String bookNoPerPage){
		return null;
	}
}
