/*
 * Read-only section holder. The constructor keeps the list reference it is given, and getListBook
 * returns that same list, so changes made to it by others show through. description and thumb_url
 * have no getter.
 */
package drabevio.vmgr.mobilebook.model;

import java.util.List;

/**
 * One section of the home screen: a category with some of its books.
 */
public class MBHomeBooksObject {
	private String id, name, description, thumb_url;
	private List<MBBookObject> listBook;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public List<MBBookObject> getListBook() {
		return listBook;
	}

	public MBHomeBooksObject(String id, String name, String description, String thumb_url,
			List<MBBookObject> listBook){
		this.id = id;
		this.name = name;
		this.description = description;
		this.thumb_url = thumb_url;
		this.listBook = listBook;
	}
}
