/*
 * Plain holder for a bookmark: an int id and five strings. It is built empty and filled by
 * setters, or built all at once through the full constructor.
 */
package drabevio.vmgr.mobilebook.model;

/**
 * A place in a chapter: the text that was on screen, with the chapter's name and the date.
 */
public class MBBookmarkObject {
	/**
	 * An int, so an object from the empty constructor has id 0 until setId is called.
	 */
	private int id;
	private String book_id, chapter_id, chapter_name, bookmark_date, bookmark;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getBook_id() {
		return book_id;
	}
	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}
	public String getChapter_id() {
		return chapter_id;
	}
	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}
	public String getChapter_name() {
		return chapter_name;
	}
	public void setChapter_name(String chapter_name) {
		this.chapter_name = chapter_name;
	}
	public String getBookmark_date() {
		return bookmark_date;
	}
	public void setBookmark_date(String bookmark_date) {
		this.bookmark_date = bookmark_date;
	}
	public String getBookmark() {
		return bookmark;
	}
	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	public MBBookmarkObject(){
	}
	/**
	 * The id arrives as an Integer and is unboxed into the int field, so passing null throws a
	 * NullPointerException here.
	 */
	public MBBookmarkObject(Integer id, String book_id, String chapter_id, String chapter_name,
			String bookmark_date, String bookmark){
		this.id = id;
		this.book_id = book_id;
		this.chapter_id = chapter_id;
		this.chapter_name = chapter_name;
		this.bookmark_date = bookmark_date;
		this.bookmark = bookmark;
	}
}
