/*
 * Names the favorites table and its columns and holds the SQL that creates it; MBFavoritesDB
 * builds its queries from these names.
 */
package drabevio.vmgr.mobilebook.database;

public class MBFavoritesTable {
	public static final String TABLE = "favorites";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String COVER_URL = "cover_url";
	public static final String INTRODUCTION = "introduction";
	public static final String AUTHOR = "author";
	public static final String THUMB_URL = "thumb_url";
	public static final String RATED_SCORE = "rated_score";
	public static final String STATUS = "status";
	public static final String VIEWED_COUNT = "viewed_count";
	public static final String UPDATE_DATE = "update_date";
	public static final String CREATE_DATE = "create_date";
	public static final String CATEGORY_ID = "category_id";
	
	/**
	 * Uses the same layout as the download table. A caller-supplied text id is the primary key, so
	 * there is one row per book, and every other field, numbers and dates included, is stored as
	 * nullable text. IF NOT EXISTS keeps a second run from failing.
	 */
	public static final String DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " 
			+ TABLE + " ("
			+ ID + " VARCHAR PRIMARY KEY  NOT NULL , "
			+ NAME + " VARCHAR, "
			+ COVER_URL + " VARCHAR, "
			+ INTRODUCTION + " VARCHAR, "
			+ AUTHOR + " VARCHAR, "
			+ THUMB_URL + " VARCHAR, "
			+ RATED_SCORE + " VARCHAR, "
			+ STATUS + " VARCHAR, "
			+ VIEWED_COUNT + " VARCHAR, "
			+ UPDATE_DATE + " VARCHAR, "
			+ CREATE_DATE + " VARCHAR, "
			+ CATEGORY_ID + " VARCHAR)";
}
