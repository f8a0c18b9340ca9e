/*
 * Stores the last known location per type string in a SQLite table, with latitude, longitude and
 * the save time as whole seconds since the epoch. updateOrInsertLocation reads by type first, then
 * updates the matching rows or inserts a new one, so each type normally has a single row. The
 * private OpenHelper creates the schema at version 1 in the orderAhead.db file.
 */
package com.jalvivio.client.android.app.orderahead.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import java.util.Date;

public class Database {
	
	// Table Columns names
	public static final String _ID = "_id";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String LOC_TYPE = "loc_type";
	public static final String LOC_TIME = "loc_time";
	
	public static final String LOC_LAST_ME = "LAST_ME";
	

	protected static final String LOCATION_TABLE_NAME = "location";

	private final OpenHelper databaseOpenHelper;
	
	public Database(Context context) {
		databaseOpenHelper = new OpenHelper(context);
	}
	
	public void close() {
		databaseOpenHelper.close();
	}
	
	/**
	 * Returns null when no row has this type. The query requests no ordering.
	 */
	public Location getLocation(String type){
		Location loc = null;
		
		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();

		Cursor cursor = db.query(Database.LOCATION_TABLE_NAME, new String[] { Database.LATITUDE,
				Database.LONGITUDE, Database.LOC_TIME }, Database.LOC_TYPE + " = ?",
				new String[] { type }, null, null, null);

		// Only the first matching row is used
		if (cursor.moveToFirst()) {
			// The stored seconds are multiplied by 1000 below because Location.setTime takes
			// milliseconds; a time saved from 5123 ms was stored as 5 and reads back as 5000.
			loc = new Location("Saved");
			loc.setLatitude(cursor.getDouble(cursor.getColumnIndex(Database.LATITUDE)));
			loc.setLongitude(cursor.getDouble(cursor.getColumnIndex(Database.LONGITUDE)));
			//Manage as seconds since epoch.
			Date date = new Date(cursor.getLong(cursor.getColumnIndex(Database.LOC_TIME))*1000);

			//Database is time in sec from 1970
			loc.setTime(date.getTime());
		}
		cursor.close();
		
		return loc;
		
	}
	
	public void insertLocation(String type, double latitude, double longitude){
		
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
	    values.put(Database.LOC_TYPE, type);
	    values.put(Database.LATITUDE, latitude); 
	    values.put(Database.LONGITUDE, longitude);
	    // Dividing by 1000 in long arithmetic truncates, so the stored seconds never round up.
	    Date date= new Date();     
	    //Database is time in sec from 1970
	    values.put(Database.LOC_TIME, date.getTime()/1000);

	    // Inserting Row
	    db.insert(Database.LOCATION_TABLE_NAME, Database.LOC_TYPE, values);
	    db.close(); // Closing database connection
	}
	
	/**
	 * Every row with this type gets the new coordinates and time; if none exists nothing is
	 * written, which is why updateOrInsertLocation checks first.
	 */
	public void updateLocation(String type, double latitude, double longitude){
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
	    values.put(Database.LATITUDE, latitude); 
	    values.put(Database.LONGITUDE, longitude);
	    Date date = new Date();     
	    //Database is time in sec from 1970
	    values.put(Database.LOC_TIME, date.getTime()/1000);

	    // Updating Row
	    db.update(Database.LOCATION_TABLE_NAME, values, Database.LOC_TYPE + " = ?", new String[] { type });		    	
	    db.close(); // Closing database connection
	}
	
	public void updateOrInsertLocation(String type, double latitude, double longitude){
		// getLocation opens and closes a cursor only to test whether a row exists; the chosen
		// branch then opens its own writable database.
		if(getLocation(type)!=null)
			updateLocation(type, latitude, longitude);
		else
			insertLocation(type, latitude, longitude);
	}

	private class OpenHelper extends SQLiteOpenHelper {

		private static final int DATABASE_VERSION = 1;
		
		private static final String LOCATION_TABLE_CREATE = "CREATE TABLE "
				+ LOCATION_TABLE_NAME + " (" + Database._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Database.LATITUDE + " REAL, " 
				+ Database.LONGITUDE + " REAL, "
				+ Database.LOC_TYPE + " TEXT, "
				+ Database.LOC_TIME + " INTEGER "
				+ ");";

		OpenHelper(Context context) {
			// Version 1 is passed here; raising DATABASE_VERSION would call onUpgrade, which
			// leaves the existing table untouched.
			super(context, "orderAhead.db", null, DATABASE_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(LOCATION_TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

}
