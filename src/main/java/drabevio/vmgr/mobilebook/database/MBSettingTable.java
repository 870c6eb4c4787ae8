/*
 * Holds the setting table's name, column names and CREATE statement; MBSQLiteHelper runs the
 * statement and MBSettingDB builds its queries from these names.
 */
package drabevio.vmgr.mobilebook.database;

public class MBSettingTable {
	// table name
	public static final String TABLE = "setting";
	
	// Column name in table
	public static final String ID = "setting_id";
	public static final String THEME = "theme";
	public static final String FONT_SIZE = "font_size";
	public static final String FONT_NAME = "font_name";
	/**
	 * Stored as FLOAT and read back with getFloat.
	 */
	public static final String BRIGHTNESS = "brightness";
	
	// Database creation sql statement
		public static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE + " ("
				+ ID    			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
				+ BRIGHTNESS  + " FLOAT, "
				+ FONT_SIZE  + " INTEGER, "
				+ FONT_NAME + " VARCHAR, "
				+ THEME		+ " INTEGER"
				+ ")";
		
	
}
