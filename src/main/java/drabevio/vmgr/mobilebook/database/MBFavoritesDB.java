/*
 * Keeps the user's favourite books in the favorites table, one row per book id, mapped to and from
 * MBBookObject. Each public method opens the database from the helper supplied by MBDataCenter,
 * runs a single statement or query, and closes it before returning. getInstance hands out one
 * shared instance created on first use. The columns and row mapping mirror the book handling in
 * MBDownloadBooksBD, so the same object can be stored in either table.
 */
package drabevio.vmgr.mobilebook.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import drabevio.vmgr.mobilebook.main.MBDataCenter;
import drabevio.vmgr.mobilebook.model.MBBookObject;

import java.util.ArrayList;
import java.util.List;

public class MBFavoritesDB {
	private static MBFavoritesDB sharedDB = null;
	private SQLiteDatabase database;
	/**
	 * The positions in this array set the cursor indexes that cursorToBook reads, from 0 for id
	 * through 10 for create_date.
	 */
	String[] allColumns = {
			MBFavoritesTable.ID,
			MBFavoritesTable.NAME,
			MBFavoritesTable.COVER_URL,
			MBFavoritesTable.INTRODUCTION,
			MBFavoritesTable.AUTHOR,
			MBFavoritesTable.THUMB_URL,
			MBFavoritesTable.RATED_SCORE,
			MBFavoritesTable.STATUS,
			MBFavoritesTable.VIEWED_COUNT,
			MBFavoritesTable.UPDATE_DATE,
			MBFavoritesTable.CREATE_DATE,
			MBFavoritesTable.CATEGORY_ID
	};
	/**
	 * This is read once when the instance is constructed, so MBDataCenter must be able to supply
	 * its helper before the first getInstance call.
	 */
	private MBSQLiteHelper dbHelper = MBDataCenter.getInstance().getDbHelper();

	public static MBFavoritesDB getInstance() {
		if (sharedDB == null) {
			sharedDB = new MBFavoritesDB();
		}
		return sharedDB;
	}

	/**
	 * Reassigns database on each call; the field is only valid until the next close().
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}
	
	/**
	 * The id is passed as a bound argument and matched as given. String.valueOf turns a null id
	 * into the text "null", which matches only a row stored under that literal.
	 */
	public boolean isExistFavorite(String id) {
		open();
		boolean ixExist = false;
		String whereClause = MBFavoritesTable.ID + " = ?";
		String[] whereArgs = {String.valueOf(id)};
		Cursor cursor = database.query(MBFavoritesTable.TABLE,
				allColumns, whereClause, whereArgs, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			ixExist = true;
		}
		
		cursor.close();
		close();

		return ixExist;
	}
	
	/**
	 * Because id is the primary key, adding a book that is already a favourite fails inside
	 * insert. The insert returns -1 without throwing, and the stored row stays as it was.
	 */
	public void insertFavorite(MBBookObject mbBooksObj) {
		ContentValues values = new ContentValues();
		values.put(MBFavoritesTable.ID, mbBooksObj.getId());
		values.put(MBFavoritesTable.NAME, mbBooksObj.getName());
		values.put(MBFavoritesTable.COVER_URL, mbBooksObj.getCover_url());
		values.put(MBFavoritesTable.INTRODUCTION, mbBooksObj.getIntroduction());
		values.put(MBFavoritesTable.AUTHOR, mbBooksObj.getAuthor());
		values.put(MBFavoritesTable.THUMB_URL, mbBooksObj.getThumb_url());
		values.put(MBFavoritesTable.RATED_SCORE, mbBooksObj.getRated_score());
		values.put(MBFavoritesTable.STATUS, mbBooksObj.getStatus());
		values.put(MBFavoritesTable.VIEWED_COUNT, mbBooksObj.getViewed_count());
		values.put(MBFavoritesTable.UPDATE_DATE, mbBooksObj.getUpdate_date());
		values.put(MBFavoritesTable.CREATE_DATE, mbBooksObj.getCreate_date());
		
		open();
		database.insert(MBFavoritesTable.TABLE, null, values);
		close();
	}
	
	/**
	 * Rewrites every listed column of the row whose id equals getId(). A book that is not already
	 * a favourite is not added.
	 */
	public void updateFavorite(MBBookObject mbBooksObj) {
		ContentValues values = new ContentValues();
		values.put(MBFavoritesTable.ID, mbBooksObj.getId());
		values.put(MBFavoritesTable.NAME, mbBooksObj.getName());
		values.put(MBFavoritesTable.COVER_URL, mbBooksObj.getCover_url());
		values.put(MBFavoritesTable.INTRODUCTION, mbBooksObj.getIntroduction());
		values.put(MBFavoritesTable.AUTHOR, mbBooksObj.getAuthor());
		values.put(MBFavoritesTable.THUMB_URL, mbBooksObj.getThumb_url());
		values.put(MBFavoritesTable.RATED_SCORE, mbBooksObj.getRated_score());
		values.put(MBFavoritesTable.STATUS, mbBooksObj.getStatus());
		values.put(MBFavoritesTable.VIEWED_COUNT, mbBooksObj.getViewed_count());
		values.put(MBFavoritesTable.UPDATE_DATE, mbBooksObj.getUpdate_date());
		values.put(MBFavoritesTable.CREATE_DATE, mbBooksObj.getCreate_date());
		String whereClause = MBFavoritesTable.ID + " = ?";
		String[] whereArgs = {String.valueOf(mbBooksObj.getId())};
		
		open();
		database.update(MBFavoritesTable.TABLE, values,  whereClause, whereArgs);
		close();
	}
	
	/**
	 * Deleting an id that is not present removes nothing and raises no error.
	 */
	public void deleteFavorite(String bookId) {
		String whereClause = MBFavoritesTable.ID + " = ?";
		String[] whereArgs = {String.valueOf(bookId)};
		
		open();
		database.delete(MBFavoritesTable.TABLE, whereClause, whereArgs);
		close();
	}
	
	public List<MBBookObject> selectBooks() {
		open();
		
		List<MBBookObject> listBookObj = new ArrayList<MBBookObject>();
		// With a text key, rowid is separate from id, so rowid DESC lists the most recently added
		// favourites first.
		String orderBy = "rowid DESC";
		Cursor cursor = database.query(MBFavoritesTable.TABLE,
				allColumns, null, null, null, null, orderBy);
		
		// For an empty table, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MBBookObject bookObj = cursorToBook(cursor);
			listBookObj.add(bookObj);
			cursor.moveToNext();
		}
		
		// Make sure to close the cursor
		cursor.close();
		close();
		
		return listBookObj;
	}
	
	/**
	 * Depends on the allColumns order, where indexes 0 to 10 cover id through create_date.
	 */
	private MBBookObject cursorToBook(Cursor cursor) {
		MBBookObject bookObj = new MBBookObject();
		
		bookObj.setId(cursor.getString(0));
		bookObj.setName(cursor.getString(1));
		bookObj.setCover_url(cursor.getString(2));
		bookObj.setIntroduction(cursor.getString(3));
		bookObj.setAuthor(cursor.getString(4));
		bookObj.setThumb_url(cursor.getString(5));
        bookObj.setRated_score(cursor.getString(6));
        bookObj.setStatus(cursor.getString(7));
        bookObj.setViewed_count(cursor.getString(8));
        bookObj.setUpdate_date(cursor.getString(9));
        bookObj.setCreate_date(cursor.getString(10));

		return bookObj;
	}
}
