/*
 * Names the chaptercontent table, which holds the downloaded chapters of each book, and holds the
 * SQL that creates it.
 */
package drabevio.vmgr.mobilebook.database;

public class MBChapterContentTable {
	public static final String TABLE = "chaptercontent";
	public static final String ID = "id";
    public static final String STORY_TITLE = "story_title";
	public static final String COVER_URL = "cover_url";
	public static final String NAME = "name";
	public static final String CONTENT = "content";
	public static final String BOOK_ID = "book_id";
	
	/**
	 * The key is the pair (id, book_id), so the same chapter id may occur once per book, and a
	 * second insert of the same pair fails.
	 */
	public static final String DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " 
			+ TABLE + " ("
			+ ID + " VARCHAR NOT NULL , "
            + STORY_TITLE + " VARCHAR, "
			+ COVER_URL + " VARCHAR, "
			+ NAME + " VARCHAR, "
			+ CONTENT + " TEXT, "
			+ BOOK_ID + " VARCHAR NOT NULL , PRIMARY KEY ("
				+ ID + ", " + BOOK_ID + "))";
}
