/*
 * Stores and reads user bookmarks in the bookmarks table through one lazily created instance. Each
 * public method opens the database from the helper supplied by MBDataCenter, runs one query or
 * write, then closes the helper before returning. Callers therefore make no open or close calls of
 * their own, and no connection stays open between calls. Reads turn each cursor row into an
 * MBBookmarkObject through cursorToBookmark, which depends on the column order in allColumns.
 */
package drabevio.vmgr.mobilebook.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import drabevio.vmgr.mobilebook.main.MBDataCenter;
import drabevio.vmgr.mobilebook.model.MBBookmarkObject;

import java.util.ArrayList;
import java.util.List;

public class MBBookmarkDB {
    private static MBBookmarkDB sharedDB = null;
	private SQLiteDatabase database;
	/**
	 * The order here fixes the cursor indexes that cursorToBookmark reads: 0 is the bookmark id
	 * and 5 is the bookmark text.
	 */
	String[] allColumns = {
			MBBookmarkTable.BOOKMARKID,
			MBBookmarkTable.BOOKID,
			MBBookmarkTable.CHAPTERID,
            MBBookmarkTable.CHAPTERNAME,
			MBBookmarkTable.BOOKMARKDATE,
			MBBookmarkTable.BOOKMARK
	};
	/**
	 * This is taken when the instance is built, so MBDataCenter must already hold its helper
	 * before the first getInstance call.
	 */
	private MBSQLiteHelper dbHelper = MBDataCenter.getInstance().getDbHelper();

    public static MBBookmarkDB getInstance() {
        if (sharedDB == null) {
            sharedDB = new MBBookmarkDB();
        }
        return sharedDB;
    }

	/**
	 * Each call replaces database with what the helper returns, so the field is only meaningful
	 * between a method's open() and its close().
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Closing goes through the helper, which closes the database it handed out, so database must
	 * not be used again until open() runs.
	 */
	public void close() {
		dbHelper.close();
	}
	
	/**
	 * Returns true only when a row with this id exists. The id is concatenated into the SQL, so a
	 * null Integer yields "id = null", which matches nothing and returns false.
	 */
	public boolean isExistBookMark(Integer id) {
		open();
		boolean ixExist = false;
		String whereClause = MBBookmarkTable.BOOKMARKID + " = " + id;
		Cursor cursor = database.query(MBBookmarkTable.TABLE,
				allColumns, whereClause, null, null, null, null);
		
		if (cursor != null && cursor.moveToFirst()) {
			ixExist = true;
		}
		
		cursor.close();
		close();
		
		return ixExist;
	}
	
	/**
	 * The id column is left out, so SQLite assigns it from the AUTOINCREMENT key. A failed insert
	 * is not reported to the caller.
	 */
	public void insertBookmark(MBBookmarkObject mbBookmarkObj) {
		ContentValues values = new ContentValues();
		values.put(MBBookmarkTable.BOOKID, mbBookmarkObj.getBook_id());
		values.put(MBBookmarkTable.CHAPTERID, mbBookmarkObj.getChapter_id());
        values.put(MBBookmarkTable.CHAPTERNAME, mbBookmarkObj.getChapter_name());
		values.put(MBBookmarkTable.BOOKMARKDATE, mbBookmarkObj.getBookmark_date());
		values.put(MBBookmarkTable.BOOKMARK, mbBookmarkObj.getBookmark());
		
		open();
		database.insert(MBBookmarkTable.TABLE, null, values);
		close();
	}
	
	/**
	 * Every column, id included, is overwritten with the object's values for the row whose id
	 * equals getId(). If no row has that id, nothing changes.
	 */
	public void updateBookmark(MBBookmarkObject mbBookmarkObj) {
		ContentValues values = new ContentValues();
		values.put(MBBookmarkTable.BOOKMARKID, mbBookmarkObj.getId());
		values.put(MBBookmarkTable.BOOKID, mbBookmarkObj.getBook_id());
		values.put(MBBookmarkTable.CHAPTERID, mbBookmarkObj.getChapter_id());
        values.put(MBBookmarkTable.CHAPTERNAME, mbBookmarkObj.getChapter_name());
		values.put(MBBookmarkTable.BOOKMARKDATE, mbBookmarkObj.getBookmark_date());
		values.put(MBBookmarkTable.BOOKMARK, mbBookmarkObj.getBookmark());
		String whereClause = MBBookmarkTable.BOOKMARKID + " = "
				+ mbBookmarkObj.getId();
		
		open();
		database.update(MBBookmarkTable.TABLE, values,  whereClause, null);
		close();
	}
	
	public void deleteBookmark(int id) {
		String whereClause = MBBookmarkTable.BOOKMARKID + " = " + id;
		
		open();
		database.delete(MBBookmarkTable.TABLE, whereClause, null);
		close();
	}
	
	/**
	 * String.valueOf on a null argument gives the text "null", which matches only rows storing
	 * that literal. Because id is an INTEGER PRIMARY KEY it aliases rowid, so "rowid DESC" lists
	 * the newest bookmark first.
	 */
	public List<MBBookmarkObject> selectBookmark(String bookId, String chapterId) {
		open();
		List<MBBookmarkObject> listBookmarkObj = new ArrayList<MBBookmarkObject>();
		String whereClause = MBBookmarkTable.BOOKID + " = ?"
							+ " AND " + MBBookmarkTable.CHAPTERID + " = ?";
		String[] whereArgs = {String.valueOf(bookId), String.valueOf(chapterId)};
		String orderBy = "rowid DESC";
		Cursor cursor = database.query(MBBookmarkTable.TABLE,
				allColumns, whereClause, whereArgs, null, null, orderBy);
		
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop never
		// runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MBBookmarkObject bookmarkObj = cursorToBookmark(cursor);
			listBookmarkObj.add(bookmarkObj);
			cursor.moveToNext();
		}

		cursor.close();
		close();
		
		return listBookmarkObj;
	}

    /**
     * Works like the two-argument version but covers every chapter of the book, newest bookmark
     * first.
     */
    public List<MBBookmarkObject> selectBookmark(String bookId) {
        open();
        List<MBBookmarkObject> listBookmarkObj = new ArrayList<MBBookmarkObject>();
        String whereClause = MBBookmarkTable.BOOKID + " = ?";
        String[] whereArgs = {String.valueOf(bookId)};
        String orderBy = "rowid DESC";
        Cursor cursor = database.query(MBBookmarkTable.TABLE,
                allColumns, whereClause, whereArgs, null, null, orderBy);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MBBookmarkObject bookmarkObj = cursorToBookmark(cursor);
            listBookmarkObj.add(bookmarkObj);
            cursor.moveToNext();
        }

        cursor.close();
        close();

        return listBookmarkObj;
    }
	
	/**
	 * Reads by position, so it stays correct only while allColumns keeps this order. The id is
	 * read as an int to match the INTEGER key.
	 */
	private MBBookmarkObject cursorToBookmark(Cursor cursor) {
		MBBookmarkObject bookmarkObj = new MBBookmarkObject();
		
		bookmarkObj.setId(cursor.getInt(0));
		bookmarkObj.setBook_id(cursor.getString(1));
		bookmarkObj.setChapter_id(cursor.getString(2));
        bookmarkObj.setChapter_name(cursor.getString(3));
		bookmarkObj.setBookmark_date(cursor.getString(4));
		bookmarkObj.setBookmark(cursor.getString(5));

		return bookmarkObj;
	}
}
