/*
 * Names the user table and its columns and builds its CREATE statement, with deviceid as the text
 * primary key; MBSQLiteHelper runs the statement and MBUserDB builds its queries from these names.
 */
package drabevio.vmgr.mobilebook.database;

public class MBUserTable {
	// table name
	public static final String TABLE = "user";
	
	// Column name in table	
	public static final String DEVICEID = "deviceid";
	public static final String OS = "os";
	public static final String PASS = "pass";
	public static final String EMAIL = "email";
	/**
	 * Stored as INTEGER; MBUserDB reads it back with getInt.
	 */
	public static final String LOCK = "lock";

	// Database creation sql statement
		public static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE + " ("
				+ DEVICEID    		+ " VARCHAR PRIMARY KEY  NOT NULL , "
				+ OS  	+ " VARCHAR, "
				+ PASS  + " VARCHAR, "
				+ EMAIL + " VARCHAR, "
				+ LOCK + " INTEGER"
				+ ")";		
}
