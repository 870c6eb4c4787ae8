/*
 * Names the bookmarks table and its columns and holds the SQL that creates it; MBBookmarkDB builds
 * its queries from these constants.
 */
package drabevio.vmgr.mobilebook.database;

public class MBBookmarkTable {
	public static final String TABLE = "bookmarks";
	public static final String BOOKMARKID = "id";
	public static final String BOOKID = "book_id";
	public static final String CHAPTERID = "chapter_id";
    public static final String CHAPTERNAME = "chaptername";
	public static final String BOOKMARKDATE = "bookmarksdate";
	public static final String BOOKMARK = "bookmarks";
	
	/**
	 * IF NOT EXISTS lets this statement run again without error, and the AUTOINCREMENT key means
	 * ids of deleted bookmarks are not reused.
	 */
	public static final String DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " 
			+ TABLE + " ("
			+ BOOKMARKID + " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ BOOKID + " VARCHAR NOT NULL , "
			+ CHAPTERID + " VARCHAR NOT NULL , "
            + CHAPTERNAME + " VARCHAR NOT NULL , "
			+ BOOKMARKDATE + " VARCHAR NOT NULL , "
			+ BOOKMARK + " TEXT)";
}
