/*
 * Category holder set once by the constructor. Only the name can be read; id, description and
 * thumb_url are stored with no getter.
 */
package drabevio.vmgr.mobilebook.model;

/**
 * A category of books; the category popup shows its name.
 */
public class MBCategoryObject {
	private String id, name, description, thumb_url;

	public String getName() {
		return name;
	}

	public MBCategoryObject(String id, String name, String description, String thumb_url){
		this.id = id;
		this.name = name;
		this.description = description;
		this.thumb_url = thumb_url;
	}
}
