/*
 * Reads and writes the reader's display preferences (theme, font size, font name, brightness) in
 * the setting table, through the helper shared by MBDataCenter. Each public call opens the
 * database, runs one statement and closes the helper again, so no connection is held between
 * calls. The table is treated as one logical row: updates touch every row, and selectSetting keeps
 * the last row it reads.
 */
package drabevio.vmgr.mobilebook.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import drabevio.vmgr.mobilebook.main.MBDataCenter;
import drabevio.vmgr.mobilebook.model.MBSettingObject;

public class MBSettingDB {
	// Database fields
	private SQLiteDatabase database;
	private MBSQLiteHelper dbHelper;
	/**
	 * Order matters: cursorToSetting reads these by index, 0 theme, 1 font size, 2 font name, 3
	 * brightness.
	 */
	String[] allColumns = {
							 MBSettingTable.THEME,
							 MBSettingTable.FONT_SIZE,
						     MBSettingTable.FONT_NAME,
						     MBSettingTable.BRIGHTNESS
						  };

	/**
	 * The helper comes from MBDataCenter, so its app context must already be set when the helper
	 * is first built.
	 */
	public MBSettingDB(Context context) {
		dbHelper = MBDataCenter.getInstance().getDbHelper();
	}

	private void open() throws SQLException {		
		database = dbHelper.getWritableDatabase();
	}

	private void close() {
		// Closes the shared helper and the database it opened; the next getWritableDatabase from
		// any holder of the helper reopens it.
		dbHelper.close();
	}


	public void insertSetting(MBSettingObject mbSettingObj){		
		ContentValues values = new ContentValues();	    
	    values.put(MBSettingTable.THEME, mbSettingObj.getTheme());
	    values.put(MBSettingTable.FONT_SIZE, mbSettingObj.getFontSize());
	    values.put(MBSettingTable.FONT_NAME, mbSettingObj.getFontName());
	    values.put(MBSettingTable.BRIGHTNESS, mbSettingObj.getBrightness());
	    
		open();		
		// Adds a new row on each call; nothing here checks for an existing row, so two calls leave
		// two setting rows.
		database.insert(MBSettingTable.TABLE, null, values);
		close();
	}
	
	public boolean isExistSetting(){
		boolean ixExist = false;
		Cursor cursor;
		open();
		cursor = database.query(MBSettingTable.TABLE, allColumns, null, null, null, null, null);
		// True when at least one row exists, whatever its values; an empty table gives a cursor
		// with no first row.
		if (cursor != null && cursor.moveToFirst()) {
			ixExist = true;
		}
		
		cursor.close();		
		close();
		
		return ixExist;
	}
	
	public void updateSetting(MBSettingObject mbSettingObj){
		ContentValues values = new ContentValues();	    
	    values.put(MBSettingTable.THEME, mbSettingObj.getTheme());
	    values.put(MBSettingTable.FONT_SIZE, mbSettingObj.getFontSize());
	    values.put(MBSettingTable.FONT_NAME, mbSettingObj.getFontName());
	    values.put(MBSettingTable.BRIGHTNESS, mbSettingObj.getBrightness());
	    
		open();		
		// A null where clause updates every row; on an empty table nothing changes and no row is
		// created.
		database.update(MBSettingTable.TABLE, values, null, null);
		close();
	}


	public MBSettingObject selectSetting() {
		open();
		MBSettingObject mbSettingObj = new MBSettingObject();
		Cursor cursor = database.query(MBSettingTable.TABLE,
		        allColumns, null, null, null, null, null);

		// On an empty table the loop never runs and a default MBSettingObject is returned; with
		// several rows the last one read wins.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			mbSettingObj = cursorToSetting(cursor);
		    cursor.moveToNext();
		}

		cursor.close();
		close();
		
		return mbSettingObj;
	}

	private MBSettingObject cursorToSetting(Cursor cursor) {
		MBSettingObject mbSettingObj = new MBSettingObject();
		
		// Indexes follow allColumns, not the CREATE order, where brightness comes first after the
		// id.
		mbSettingObj.setTheme(cursor.getInt(0));
		mbSettingObj.setFontSize(cursor.getInt(1));
		mbSettingObj.setFontName(cursor.getString(2));
		mbSettingObj.setBrightness(cursor.getFloat(3));
		
		return mbSettingObj;
	}
}
