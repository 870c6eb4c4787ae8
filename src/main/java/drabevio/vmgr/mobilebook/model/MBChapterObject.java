/*
 * Chapter holder with six string fields. It is built empty and filled by setters, or built by the
 * constructor in the order id, story_title, cover_url, name, content, book_id.
 */
package drabevio.vmgr.mobilebook.model;

/**
 * One chapter of a book, its content as HTML. book_id links it to its book in the download
 * tables.
 */
public class MBChapterObject {
	private String id, story_title, cover_url, name, content, book_id;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStory_title() {
		return story_title;
	}
	public void setStory_title(String story_title) {
		this.story_title = story_title;
	}
	public String getCover_url() {
		return cover_url;
	}
	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getBook_id() {
		return book_id;
	}
	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public MBChapterObject(){
	}
	/**
	 * The tests build a chapter as ("1", "Stored 3", null, "One", "<p>Offline text</p>", "3"). Its
	 * story_title matches the stored book's name, and its book_id "3" matches that book's id.
	 */
	public MBChapterObject(String id, String story_title, String cover_url, String name, String content,
			String book_id){
		this.id = id;
		this.story_title = story_title;
		this.cover_url = cover_url;
		this.name = name;
		this.content = content;
		this.book_id = book_id;
	}
}
