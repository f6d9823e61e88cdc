/*
 * Stores the app's settings as one row in table tbl_settings of database "db_appmanager". The
 * helper creates the table and inserts a default row on first open. Callers call open before
 * querySettings or a setter and close afterwards. Each setter updates one column in every row,
 * which with the single seeded row means the settings row. Values are stored as text such as "1",
 * "0", "TITLE" or "AESC".
 */
package com.braledor.movesd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SettingsDatabase {
	private SettingsOpenHelper helper;
	private SQLiteDatabase database;
	/**
	 * Static, so each new instance replaces the context held for every instance.
	 */
	private static Context context;
	/**
	 * Filled only when SettingsOpenHelper.onCreate runs, with the same values it inserts; slot 5
	 * is not assigned.
	 */
	private static String[] defaultSettings = new String[8];

	public SettingsDatabase(Context c) {
		context = c;
		helper = new SettingsOpenHelper(context);
	}

	/**
	 * Must be called before querySettings or any setter, because database stays null until then.
	 * The first call creates or upgrades the database through the helper.
	 */
	public SettingsDatabase open() throws SQLException {
		database = helper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the helper's database; a cursor from querySettings should be closed before this.
	 */
	public void close() {
		helper.close();
	}

	public Cursor querySettings() {
		return database.rawQuery("Select * from tbl_settings", null);
	}

	/**
	 * With a null where clause every row is updated, and the return value is the number of rows
	 * changed, which is 1 for the single seeded row.
	 */
	public int setSortMethod(String sortType) {
		ContentValues values = new ContentValues();
		values.put(BaseColumns.TS_SORTMETHOD, sortType);
		return database.update("tbl_settings", values, null, null);
	}

	public int setSystemApp(String isChecked) {
		ContentValues values = new ContentValues();
		values.put(BaseColumns.TS_SYSTEMAPP, isChecked);
		return database.update("tbl_settings", values, null, null);
	}

	public int setExternalSize(String isChecked) {
		ContentValues values = new ContentValues();
		values.put(BaseColumns.TS_EXTERNALSIZE, isChecked);
		return database.update("tbl_settings", values, null, null);
	}

	public int setSortType(String sorttype) {
		ContentValues values = new ContentValues();
		values.put(BaseColumns.TS_SORTTYPE, sorttype);
		return database.update("tbl_settings", values, null, null);
	}

	public int setClearCache(String isChecked) {
		ContentValues values = new ContentValues();
		values.put(BaseColumns.TS_CLEARCACHE, isChecked);
		return database.update("tbl_settings", values, null, null);
	}

	public int setNotification(String isChecked) {
		ContentValues values = new ContentValues();
		values.put(BaseColumns.TS_NOTIFICATION, isChecked);
		return database.update("tbl_settings", values, null, null);
	}

	/**
	 * These names must match the columns in the create statement in SettingsOpenHelper.onCreate.
	 */
	private static final class BaseColumns {
		public static final String TS_NOTIFICATION = "ts_notification";
		public static final String TS_SYSTEMAPP = "ts_systemapp";
		public static final String TS_SORTMETHOD = "ts_sortmethod";
		public static final String TS_SORTTYPE = "ts_sorttype";
		public static final String TS_CLEARCACHE = "ts_clearcache";
		public static final String TS_MEMORY = "ts_memoryinfo";
		public static final String TS_EXTERNALSIZE = "ts_externalsize";
	}

	private static final class SettingsOpenHelper extends SQLiteOpenHelper {

		SettingsOpenHelper(Context context) {
			// Version 2; opening a database stored with a lower version runs onUpgrade.
			super(context, "db_appmanager", null, 2);
		}

		public final void onCreate(SQLiteDatabase db) {
			db.execSQL("create table IF NOT EXISTS tbl_settings (_id integer primary key autoincrement, ts_notification text not null, ts_systemapp text not null, ts_sortmethod text not null, ts_sorttype text not null, ts_clearcache text not null, ts_memoryinfo text not null, ts_externalsize text not null);");
			ContentValues cv = new ContentValues();
			cv.put(BaseColumns.TS_NOTIFICATION, "1");
			cv.put(BaseColumns.TS_SYSTEMAPP, "0");
			cv.put(BaseColumns.TS_SORTMETHOD, "TITLE");
			cv.put(BaseColumns.TS_SORTTYPE, "AESC");
			cv.put(BaseColumns.TS_CLEARCACHE, "0");
			cv.put(BaseColumns.TS_MEMORY, "1");
			cv.put(BaseColumns.TS_EXTERNALSIZE, "0");
			// Seeds the only row; the setters rely on it existing, since an update on an empty
			// table changes nothing.
			db.insert("tbl_settings", null, cv);
			defaultSettings[0] = "1";
			defaultSettings[1] = "0";
			defaultSettings[2] = "TITLE";
			defaultSettings[3] = "AESC";
			defaultSettings[4] = "0";
			defaultSettings[6] = "1";
			defaultSettings[7] = "0";
		}

		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping the table discards every stored value, and onCreate then restores the
			// defaults.
			db.execSQL("DROP TABLE IF EXISTS tbl_settings");
			onCreate(db);
		}
	}
}
