/*
 * Wraps a SQLite file with two tables: saved locations, keyed by a type string, and a notification
 * message with its expiration and notification times. An inner open helper creates both tables the
 * first time the file is opened, and each public method asks it for a readable or writable
 * database. Times are stored as whole epoch seconds and multiplied back to milliseconds on read,
 * so sub-second precision is lost. updateOrInsertLocation and setNotification read first and
 * insert only when no matching row is found; otherwise they overwrite the existing row.
 */
package com.jalvivio.client.android.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import java.util.Date;

public class AppDatabase {

	/**
	 * Shared row id column; both tables declare it as an autoincrementing integer primary key.
	 */
	public static final String _ID = "_id";

	// Location table
	protected static final String LOCATION_TABLE_NAME = "location";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String LOC_TYPE = "loc_type";
	public static final String LOC_TIME = "loc_time";
	public static final String LOC_LAST_ME = "LAST_ME";

	// Notification table
	protected static final String NOTIFICATION_TABLE_NAME = "notification";
	public static final String MESSAGE = "message";
	public static final String EXPIRATION_TIME = "expiration_time";
	public static final String NOTIFICATION_TIME = "notification_time";

	// ///////////////////////////////////////////

	private class AppOpenHelper extends SQLiteOpenHelper {

		/**
		 * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on existing
		 * database files instead of onCreate.
		 */
		private static final int DATABASE_VERSION = 1;

		// Database creation sql statement
		private static final String LOCATION_TABLE_CREATE = "CREATE TABLE "
				+ LOCATION_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, latitude REAL, longitude REAL, "
				+ "loc_type TEXT, loc_time INTEGER );";

		/**
		 * The same rule holds here: message and the two time columns mirror MESSAGE,
		 * EXPIRATION_TIME and NOTIFICATION_TIME, and both times are stored in epoch seconds.
		 */
		private static final String NOTIFICATION_TABLE_CREATE = "CREATE TABLE "
				+ NOTIFICATION_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, expiration_time INTEGER, notification_time INTEGER );";

		AppOpenHelper(Context context) {
			// Uses the file pxapp.db in the app's database directory with the default cursor
			// factory.
			super(context, "pxapp.db", null, DATABASE_VERSION);
		}

		/**
		 * SQLiteOpenHelper calls this only when the database file does not exist yet, so both
		 * tables are created together.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(LOCATION_TABLE_CREATE);
			db.execSQL(NOTIFICATION_TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

	private final AppOpenHelper databaseOpenHelper;

	// ///////////////////////////////////////////

	public AppDatabase(Context context) {
		// Building the helper does not open the file; the first getReadableDatabase or
		// getWritableDatabase call opens it.
		databaseOpenHelper = new AppOpenHelper(context);
	}

	public void close() {
		databaseOpenHelper.close();
	}

	/**
	 * Returns the first row whose loc_type equals locationCode, or null when none matches; the
	 * code is bound as a query argument, not spliced into the SQL.
	 */
	public Location getLocation(String locationCode) {
		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(LOCATION_TABLE_NAME, new String[] { LATITUDE,
				LONGITUDE, LOC_TIME }, LOC_TYPE + " = ?",
				new String[] { locationCode }, null, null, null);
		try {
			if (false == cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The provider string only labels the Location; only latitude, longitude and time are
			// filled in.
			Location location = new Location("Saved");
			location.setLatitude(cursor.getDouble(cursor
					.getColumnIndex(LATITUDE)));
			location.setLongitude(cursor.getDouble(cursor
					.getColumnIndex(LONGITUDE)));
			// Stored seconds are scaled back to milliseconds, e.g. 1700000000 becomes
			// 1700000000000, the unit Location.setTime takes.
			location.setTime(new Date(cursor.getLong(cursor
					.getColumnIndex(LOC_TIME)) * 1000L).getTime());
			cursor.close();
			return location;
		} finally {
			if (cursor != null)
				cursor.close();
		}

	}

	public void insertLocation(String locationCode, double latitude,
			double longitude) {
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(LOC_TYPE, locationCode);
		values.put(LATITUDE, latitude);
		values.put(LONGITUDE, longitude);
		// Integer division drops the milliseconds, so a save at 1700000000999 ms records
		// 1700000000.
		values.put(LOC_TIME, new Date().getTime() / 1000L);
		// The second argument is the nullColumnHack, which insert only uses when values is empty;
		// here values always holds four entries.
		db.insert(LOCATION_TABLE_NAME, LOC_TYPE, values);
		db.close();
	}

	public void updateLocation(String locationCode, double latitude,
			double longitude) {
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(LATITUDE, latitude);
		values.put(LONGITUDE, longitude);
		values.put(LOC_TIME, new Date().getTime() / 1000L);
		// Updates every row with this loc_type, refreshing the coordinates and the timestamp but
		// leaving the type itself unchanged.
		db.update(LOCATION_TABLE_NAME, values, LOC_TYPE + " = ?",
				new String[] { locationCode });
		db.close();
	}

	public void updateOrInsertLocation(String locationCode, double latitude,
			double longitude) {
		// The read decides the write: an insert happens only when getLocation found no row for
		// this code.
		if (getLocation(locationCode) != null)
			updateLocation(locationCode, latitude, longitude);
		else
			insertLocation(locationCode, latitude, longitude);
	}

	// ///////////////////////////////////////////

	public Notification getNotification() {
		// No filter or ordering is given, so the result is whichever row SQLite returns first, or
		// null when the table is empty.
		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(NOTIFICATION_TABLE_NAME, new String[] { _ID,
				MESSAGE, EXPIRATION_TIME, NOTIFICATION_TIME }, null, null,
				null, null, null);
		if (false == cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		// The seconds columns become Dates by multiplying by 1000, and the _id is kept so
		// setNotification can target this exact row.
		Notification notification = new Notification(cursor.getInt(cursor
				.getColumnIndex(_ID)), cursor.getString(cursor
				.getColumnIndex(MESSAGE)), new Date(cursor.getLong(cursor
				.getColumnIndex(EXPIRATION_TIME)) * 1000L), new Date(
				cursor.getLong(cursor.getColumnIndex(NOTIFICATION_TIME)) * 1000L));
		cursor.close();
		return notification;
	}

	private void insertNotification(String message, Date expirationTime,
			Date notificationTime) {
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(MESSAGE, message);
		// Both Dates are cut to whole seconds before storage, matching how getNotification reads
		// them back.
		values.put(EXPIRATION_TIME, expirationTime.getTime() / 1000);
		values.put(NOTIFICATION_TIME, notificationTime.getTime() / 1000);
		db.insert(NOTIFICATION_TABLE_NAME, NOTIFICATION_TIME, values);
		db.close();
	}

	public void setNotification(String message, Date expirationTime,
			Date notificationTime) {
		// When no row exists a new one is inserted; otherwise the row found here is overwritten by
		// its _id, so calls through this method add no second row.
		Notification notification = getNotification();
		if (null == notification) {
			insertNotification(message, expirationTime, notificationTime);
			return;
		}
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(MESSAGE, message);
		values.put(EXPIRATION_TIME, expirationTime.getTime() / 1000);
		values.put(NOTIFICATION_TIME, notificationTime.getTime() / 1000);
		db.update(NOTIFICATION_TABLE_NAME, values, _ID + " = ?",
				new String[] { String.valueOf(notification.id) });
		db.close();
	}

}
