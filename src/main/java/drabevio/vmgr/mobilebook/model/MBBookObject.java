/*
 * Holds one book as twelve strings. It is filled either by the full constructor in a fixed
 * argument order, or by the empty constructor and the setters. status_id has a getter but no
 * setter, so only the full constructor sets it, and an object built empty keeps it null. Counts,
 * scores and dates stay text, so callers parse or format them themselves.
 */
package drabevio.vmgr.mobilebook.model;

/**
 * A book as the server sends it and the favorites and download tables store it. Every value,
 * counts and scores included, is kept as text. status_id tells top ("1") and new ("2") books.
 */
public class MBBookObject {
	private String id, name, cover_url, introduction, author, thumb_url;
	/**
	 * viewed_count is shown as given with a suffix: the tests' stored "10" appears in list rows as
	 * "10 views".
	 */
	private String rated_score, status, viewed_count, update_date, create_date, status_id;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCover_url() {
		return cover_url;
	}
	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getThumb_url() {
		return thumb_url;
	}
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
	public String getRated_score() {
		return rated_score;
	}
	public void setRated_score(String rated_score) {
		this.rated_score = rated_score;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getViewed_count() {
		return viewed_count;
	}
	public void setViewed_count(String viewed_count) {
		this.viewed_count = viewed_count;
	}
	public String getUpdate_date() {
		return update_date;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	/**
	 * No setter pairs with this getter, so the value is null unless the twelve-argument
	 * constructor was used.
	 */
	public String getStatus_id() {
		return status_id;
	}

	public MBBookObject(){
	}
	/**
	 * All twelve parameters are Strings, so swapping two of them still compiles. The tests' helper
	 * passes id, name, cover, introduction, author, thumb, score "4", status "0", views "10", the
	 * two dates, and status_id "0", which is neither top nor new.
	 */
	public MBBookObject(String id, String name, String cover_url, String introduction, String author,
			String thumb_url, String rated_score, String status, String viewed_count, String update_date,
			String create_date, String status_id){
		this.id = id;
		this.name = name;
		this.cover_url = cover_url;
		this.introduction = introduction;
		this.author = author;
		this.thumb_url = thumb_url;
		this.rated_score = rated_score;
		this.status = status;
		this.viewed_count = viewed_count;
		this.update_date = update_date;
		this.create_date = create_date;
		this.status_id = status_id;
	}
}
