/*
 * Creates the app's SQLite schema under a fixed database name and version: the setting and user
 * tables from their table classes, plus favorites, download, chaptercontent and bookmarks. Every
 * statement uses IF NOT EXISTS. Because onUpgrade just reruns onCreate, an upgrade only adds
 * tables that are missing, and existing tables keep their columns and rows.
 */
package drabevio.vmgr.mobilebook.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MBSQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "mbstory.db";
	private static final int DATABASE_VERSION = 2;

	// Constructor
	public MBSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	/**
	 * MBDataCenter.getDbHelper builds the shared helper with this constructor; SQLiteOpenHelper
	 * opens the file lazily on the first getWritableDatabase call.
	 */
	public MBSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	// Create db
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MBSettingTable.DATABASE_CREATE);
		db.execSQL("CREATE TABLE IF NOT EXISTS favorites (id VARCHAR PRIMARY KEY  NOT NULL , name VARCHAR, cover_url VARCHAR, introduction VARCHAR, author VARCHAR, thumb_url VARCHAR, rated_score VARCHAR, status VARCHAR, viewed_count VARCHAR, update_date VARCHAR, create_date VARCHAR, category_id VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS download (id VARCHAR PRIMARY KEY  NOT NULL , name VARCHAR, cover_url VARCHAR, introduction VARCHAR, author VARCHAR, thumb_url VARCHAR, rated_score VARCHAR, status VARCHAR, viewed_count VARCHAR, update_date VARCHAR, create_date VARCHAR, category_id VARCHAR)");
		// Chapters are keyed by the pair of chapter id and book id, so the same chapter id may
		// appear under different books.
		db.execSQL("CREATE TABLE IF NOT EXISTS chaptercontent (id VARCHAR NOT NULL , story_title VARCHAR, cover_url VARCHAR, name VARCHAR, content TEXT, book_id VARCHAR NOT NULL , PRIMARY KEY (id, book_id))");
		db.execSQL(MBUserTable.DATABASE_CREATE);
		db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , book_id VARCHAR NOT NULL , chapter_id VARCHAR NOT NULL , chaptername VARCHAR NOT NULL , bookmarksdate VARCHAR NOT NULL , bookmarks TEXT)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Moving from version 1 to 2 creates only tables that don't exist yet; a table already
		// present keeps its old columns.
		onCreate(db);

	}
}
