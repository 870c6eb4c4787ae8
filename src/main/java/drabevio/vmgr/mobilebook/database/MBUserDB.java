/*
 * Stores the device's user record (device id, OS, password, email, lock flag) in the user table,
 * using the helper held by MBDataCenter. getInstance offers a lazily created shared instance, but
 * the public constructor also allows separate ones, all using the same helper. Every operation
 * opens the database, runs one query or write and closes the helper again. The lock and email
 * updates change every row, while updateUser matches on the device id.
 */
package drabevio.vmgr.mobilebook.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import drabevio.vmgr.mobilebook.main.MBDataCenter;
import drabevio.vmgr.mobilebook.model.MBUserObject;

public class MBUserDB {
	// Database fields 
	private SQLiteDatabase database;
	private MBSQLiteHelper dbHelper;
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static MBUserDB sharedDB = null;

	// Column name in table
	String[] allColumns = {
							MBUserTable.DEVICEID,
						 	MBUserTable.OS,
						 	MBUserTable.PASS,
						 	MBUserTable.EMAIL,
						 	MBUserTable.LOCK
							};

	public static MBUserDB getInstance() {
		if (sharedDB == null) {
			sharedDB = new MBUserDB();
		}		
		return sharedDB;
	}
	
	public MBUserDB() {
		dbHelper = MBDataCenter.getInstance().getDbHelper();
	}

	/**
	 * Each method here calls open itself; close then closes the shared helper for every class
	 * holding it.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}


	public boolean isExistUser(){
		boolean ixExist = false;
		Cursor cursor;
		
		open();
		cursor = database.query(MBUserTable.TABLE, allColumns, null, null, null, null, null);
		// True when the table has at least one row, whatever its values.
		if (cursor != null && cursor.moveToFirst()) {
			ixExist = true;
		}
		cursor.close();
		close();
		return ixExist;
	}
	

	public void insertUser(MBUserObject mbUserObj) {
		ContentValues values = new ContentValues();
		values.put(MBUserTable.DEVICEID, mbUserObj.getDeviceId());
		values.put(MBUserTable.OS, mbUserObj.getOs());
		values.put(MBUserTable.PASS, mbUserObj.getPass());
		values.put(MBUserTable.EMAIL, mbUserObj.getEmail());
		values.put(MBUserTable.LOCK, mbUserObj.getLock());
		
		open();
		// deviceid is the primary key, so inserting an id that already exists fails;
		// SQLiteDatabase.insert reports this by returning -1, and that result isn't checked here.
		database.insert(MBUserTable.TABLE, null, values);
		close();
	}

	
	public void updateUser(MBUserObject mbUserObj) {

		ContentValues values = new ContentValues();
		values.put(MBUserTable.DEVICEID, mbUserObj.getDeviceId());
		values.put(MBUserTable.OS, mbUserObj.getOs());
		values.put(MBUserTable.PASS, mbUserObj.getPass());
		values.put(MBUserTable.EMAIL, mbUserObj.getEmail());
		values.put(MBUserTable.LOCK, mbUserObj.getLock());
		
		open();
		// Matches the row whose deviceid equals the object's; if none matches no row changes, and
		// the key itself can't be changed this way.
		String whereClause = MBUserTable.DEVICEID + " = ?";
		database.update(MBUserTable.TABLE, values,
				whereClause, new String[] { String.valueOf(mbUserObj.getDeviceId()) });
		close();
	}
	
	public void updateLock(int lock) {
		ContentValues values = new ContentValues();

		// With a null where clause the lock value goes to every user row; the same holds for
		// updateEmail below.
		values.put(MBUserTable.LOCK, lock);
		open();
		database.update(MBUserTable.TABLE, values,
				null, null);
		close();
	}
	
	public void updateEmail(String email) {
		ContentValues values = new ContentValues();

		values.put(MBUserTable.EMAIL, email);
		open();
		database.update(MBUserTable.TABLE, values,
				null, null);
		close();
	}
	
	public MBUserObject selectUser() {
		MBUserObject mbUserObj = new MBUserObject();
		open();
		Cursor cursor = database.query(MBUserTable.TABLE,
		        allColumns, null, null, null, null, null);

		// An empty table leaves the default MBUserObject; otherwise the last row read is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			mbUserObj = cursorToUser(cursor);
		    cursor.moveToNext();
		}

		cursor.close();
		close();
		
		return mbUserObj;
	}

	private MBUserObject cursorToUser(Cursor cursor) {
		MBUserObject userObj = new MBUserObject();
		
		// Indexes follow allColumns: 0 is deviceid through 4 lock.
		userObj.setDeviceId(cursor.getString(0));
		userObj.setOs(cursor.getString(1));
		userObj.setPass(cursor.getString(2));
		userObj.setEmail(cursor.getString(3));
		userObj.setLock(cursor.getInt(4));
		
		return userObj;
	}

}
