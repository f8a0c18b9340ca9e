/*
 * Stores the app's local account data in a SQLite file named px.db. The file holds signed-in
 * identities with their tokens, one default identity, short card numbers per card and location,
 * message read flags, check-in codes with closing times, and fingerprint login tokens. Each data
 * method gets a readable or writable database from the single PxOpenHelper, runs one query or
 * change, and usually closes the database before returning. Times are stored as whole seconds and
 * turned back into Date values by multiplying by 1000. Several setters read an existing row first,
 * then either update it by _id or insert a new one.
 */
package com.jalvivio.client.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PxDatabase {
	// Column names
	public static final String DEVICE_ID = "device_id";
	public static final String CARD_NUM = "card_num";
	public static final String USERNAME="username";
	public static final String REMAINING_TIME="remaining_time";
	public static final String STORE_NAME="store_name";
	public static final String CLOSING_TIME="closing_time";
	public static final String CHECKIN_LOCATION_CODE="checkin_location_code";
	/**
	 * Used both as a column of the short_card_num table and, through SHORT_CARD_NUM_TABLE_NAME,
	 * with the same text as that table's name.
	 */
	public static final String SHORT_CARD_NUM="short_card_num";
	public static final String IS_PAYBYMOBILE_ACTIVE="is_paybymobile_active";
	/**
	 * In the messages and fingerprint tables, this column holds the card number that a row belongs
	 * to.
	 */
	public static final String MESSAGE_PRINTEDCARD_NUMBER="messages_pcn";
	public static final String MESSAGECODE = "messagecode";
	public static final String READ="read";
	public static final String REFERSHTOKEN="refershtoken";
	/**
	 * The checkin table keys its rows by this column and by CHECKIN_LOCATION_CODE. Other tables
	 * use CARD_NUM instead.
	 */
	public static final String PRINTED_CARD_NUMBER="printedcardnumber";
	public static final String SHORT_CARD_NUMBER="short_card_number";
	public static final String LOCATION_CODE="location_code";
	public static final String LOC_LAST_ME="LAST_ME";
	public static final String IS_REGISTERED="is_registered";
	public static final String ACCESS_TOKEN="access_token";
	public static final String REFRESH_TOKEN="refresh_token";
	/**
	 * Holds seconds, not milliseconds. Writers divide Date.getTime() by 1000 and readers multiply
	 * by 1000.
	 */
	public static final String EXPIRATION_TIME="expiration_time";
	public static final String IS_GUEST_PBM="is_guest_pbm";
	public static final String THIRD_PARTY_REFRESH_TOKEN="third_party_refresh_token";
	public static final String SINGLE_SSO_REFRESH_TOKEN="single_sso_refresh_token";
	/**
	 * AUTOINCREMENT primary key of the identity, default_identity and short_card_num tables. The
	 * update and delete methods use it to find a single row.
	 */
	public static final String _ID="_id";
	protected static final String IDENTITY_TABLE_NAME = "identity";
	protected static final String DEFAULT_IDENTITY_TABLE_NAME = "default_identity";
    protected static final String SHORT_CARD_NUM_TABLE_NAME = "short_card_num";
	protected static final String MESSAGES_TABLE_NAME = "messages";
	protected static final String CHECKIN_TABLE_NAME = "checkin";
	protected static final String FINGERPRINT_TABLE_NAME = "fingerprint";
	
	/**
	 * The one helper for this instance. Every method gets its SQLiteDatabase from it, and close()
	 * releases it.
	 */
	private final PxOpenHelper databaseOpenHelper;
	
	public PxDatabase(Context context) {
		databaseOpenHelper = new PxOpenHelper(context);
	}
	
	public void close() {
		databaseOpenHelper.close();
	}
	
	/**
	 * Reads only the first row that matches the optional WHERE clause and maps it into an
	 * Identity. It returns null when no row matches, and the cursor is closed on both paths.
	 * Passing a null selection reads the first row of the whole table.
	 */
	private Identity getFirstIdentity(String selection, String[] selectionArgs) {
		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor dataCursor = db.query(IDENTITY_TABLE_NAME, 
									 new String[] { _ID, USERNAME, CARD_NUM, IS_REGISTERED, ACCESS_TOKEN, REFRESH_TOKEN, EXPIRATION_TIME }, 
									 selection, selectionArgs, 
									 null, null, null);
		// moveToFirst returns false for an empty result, so this is the "not found" case.
		if (!dataCursor.moveToFirst()) {
			dataCursor.close();
			return null;
		}
		
		Identity identity = new Identity(
				dataCursor.getInt(dataCursor.getColumnIndex(_ID)),
				dataCursor.getString(dataCursor.getColumnIndex(USERNAME)),
				dataCursor.getString(dataCursor.getColumnIndex(CARD_NUM)),
				dataCursor.getInt(dataCursor.getColumnIndex(IS_REGISTERED)) != 0,
				dataCursor.getString(dataCursor.getColumnIndex(ACCESS_TOKEN)),
				dataCursor.getString(dataCursor.getColumnIndex(REFRESH_TOKEN)),
				new Date(dataCursor.getLong(dataCursor.getColumnIndex(EXPIRATION_TIME)) * 1000L)
				);
		dataCursor.close();
		return identity;
	}
	
	/**
	 * Returns the first row of default_identity, or null when that table is empty.
	 * setDefaultIdentity inserts only when this returns null, so the methods here keep at most one
	 * row in that table.
	 */
	public DefaultIdentity getDefaultIdentity() {
		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor dataCursor = db.query(DEFAULT_IDENTITY_TABLE_NAME, 
									 new String[] { _ID, USERNAME, CARD_NUM },  
									 null, null, 
									 null, null, null);
		
			if (!dataCursor.moveToFirst()) {
			dataCursor.close();
			return null;
		}
		
		DefaultIdentity defaultIdentity = new DefaultIdentity(
				dataCursor.getInt(dataCursor.getColumnIndex(_ID)),
				dataCursor.getString(dataCursor.getColumnIndex(USERNAME)),
				dataCursor.getString(dataCursor.getColumnIndex(CARD_NUM)) );
		dataCursor.close();
		return defaultIdentity;
	}
	
	/**
	 * Finds the position of the default identity within an unordered scan of the identity table. A
	 * row counts as a match when its username or its card number equals the default's. The result
	 * is that row's zero-based index, or -1 when there is no default, no identities or no match.
	 * Example: with rows (A, 111) and (B, 222) and a default of (B, 999), the username match
	 * returns 1.
	 */
	public int getDefaultIdentityIndex() {
		DefaultIdentity defaultIdentity = getDefaultIdentity();
		if (defaultIdentity == null)
			return -1;
		
		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor dataCursor = db.query(IDENTITY_TABLE_NAME, 
									 new String[] { USERNAME, CARD_NUM }, 
									 null, null, 
									 null, null, null);
		
		if (!dataCursor.moveToFirst()) {
			dataCursor.close();
			return -1;
		}
		
		String username;
		String cardNum;
		int index = 0;				
		do
		{
			username = dataCursor.getString(dataCursor.getColumnIndex(USERNAME));
			cardNum = dataCursor.getString(dataCursor.getColumnIndex(CARD_NUM));
			
			// The null checks skip rows with no username or card number, so a null field never
			// counts as a match.
			if((username != null && username.equals(defaultIdentity.username) ) ||
			   (cardNum != null && cardNum.equals(defaultIdentity.cardNum)))
			{
				dataCursor.close();
				return index;
			}
			// The index counts every row visited, matching or not, so it is the row's position in
			// cursor order.
			index++;
		} while (dataCursor.moveToNext());
		
		dataCursor.close();
		return -1;
	}
	
	/**
	 * Lists the card_num value of every identity row in cursor order. It returns an empty list,
	 * not null, when the table is empty. An entry can be null if a row was stored without a card
	 * number.
	 */
	public List<String> getCards()
	{
		List<String> cards = new ArrayList<String>();
		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor dataCursor = db.query(IDENTITY_TABLE_NAME, 
									 new String[] { CARD_NUM }, 
									 null, null, 
									 null, null, null);
		
		if (!dataCursor.moveToFirst()) {
			dataCursor.close();
			return cards;
		}

		do
		{
			cards.add(dataCursor.getString(dataCursor.getColumnIndex(CARD_NUM)));
		} while (dataCursor.moveToNext());
		
		dataCursor.close();
		return cards;
	}
	
	/**
	 * Looks up by card number first and falls back to username only when the card lookup finds
	 * nothing or the card number is null. It returns null when both are null or neither one
	 * matches.
	 */
	public Identity getIdentity(String userName, String cardNum) {
		Identity identity = null;
		if (cardNum != null) {
			identity = getFirstIdentity(CARD_NUM + " = ?", new String[] { cardNum });
		}
		if ((identity == null) && (userName != null)) {
			identity = getFirstIdentity(USERNAME + " = ?", new String[] { userName });
		}
		return identity;
	}
	
	/**
	 * Returns the open cursor over all identity columns except the tier flag and the SSO tokens.
	 * The caller owns it and must close it.
	 */
	public Cursor getIdentities() {
		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor dataCursor = db.query(IDENTITY_TABLE_NAME, 
									 new String[] { _ID, USERNAME, CARD_NUM, IS_REGISTERED, ACCESS_TOKEN, REFRESH_TOKEN, EXPIRATION_TIME }, 
									 null, null, null, null, null);
		return dataCursor;
	}
	
	/**
	 * First row of the identity table with no filter, or null when the table is empty.
	 */
	public Identity getFirstIdentity() {
		return getFirstIdentity(null, null);
	}
	
	/**
	 * Adds a new identity row without checking for an existing one, so calling it twice with the
	 * same card creates two rows. CARD_NUM is the null-column hack that insert needs when every
	 * value is null.
	 */
	public void insertIdentity(String userName, String cardNum, boolean isRegistered, String accessToken, String refreshToken, Date expirationTime) {
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(USERNAME, userName);
		dataValues.put(CARD_NUM, cardNum);
		dataValues.put(IS_REGISTERED, isRegistered ? 1 : 0);
		dataValues.put(ACCESS_TOKEN, accessToken);
		dataValues.put(REFRESH_TOKEN, refreshToken);
		// A null expiration is stored as NULL. Otherwise the time is cut to whole seconds, so
		// 5,000,750 ms is stored as 5000.
		dataValues.put(EXPIRATION_TIME, expirationTime == null ? null : expirationTime.getTime() / 1000L);
		db.insert(IDENTITY_TABLE_NAME, CARD_NUM, dataValues);
		db.close();
	}
	
	/**
	 * Rewrites every stored field of the row whose _id equals identity.id. The three token or flag
	 * columns it does not set keep their values. If no row has that id, nothing changes.
	 */
	public void updateIdentity(Identity identity) {
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(USERNAME, identity.username);
		dataValues.put(CARD_NUM, identity.cardNum);
		dataValues.put(IS_REGISTERED, identity.isRegistered ? 1 : 0);
		dataValues.put(ACCESS_TOKEN, identity.accessToken);
		dataValues.put(REFRESH_TOKEN, identity.refreshToken);
		dataValues.put(EXPIRATION_TIME, identity.expirationTime == null ? null : identity.expirationTime.getTime() / 1000L);
		db.update(IDENTITY_TABLE_NAME, dataValues, _ID + " = ?", new String[] { String.valueOf(identity.id) });
		db.close();
	}

	/**
	 * Sets is_guest_pbm to 1 or 0 on every identity row with this card number.
	 */
	public void updateTierLabel(String cardNum, boolean tierStatus) {
	    SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
	    ContentValues dataValues = new ContentValues();
	    dataValues.put(IS_GUEST_PBM, tierStatus ? 1 : 0);
	    db.update(IDENTITY_TABLE_NAME, dataValues, CARD_NUM + " = ?", new String[] { String.valueOf(cardNum) });
	    db.close();
	}

	/**
	 * Reads is_guest_pbm for the first row with this card number. Only a stored 1 gives true. A
	 * missing row or any other value gives false.
	 */
	public boolean getTierStatus(String cardNum) {
	    String selectQuery = "SELECT "+IS_GUEST_PBM+ " FROM "+IDENTITY_TABLE_NAME+" WHERE "+CARD_NUM+"=?";
	    SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
	    Cursor dataCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(cardNum) });	    
	    boolean retValue=false;
	    
	    if (!dataCursor.moveToFirst()) {
	        dataCursor.close();
	        return retValue;
	    }
	    retValue=(dataCursor.getInt(dataCursor.getColumnIndex(IS_GUEST_PBM))==1)?true:false;
	    dataCursor.close();
	    return retValue;
	}

	
	/**
	 * Removes only the row whose _id equals identity.id. Other rows with the same card or username
	 * stay.
	 */
	public void deleteIdentity(Identity identity) {
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		db.delete(IDENTITY_TABLE_NAME, _ID + " = ?", new String[] { String.valueOf(identity.id) });
		db.close();
	}
	
	/**
	 * Empties the identity table and then the default_identity table. The default is cleared as
	 * well, because it would otherwise point at identities that no longer exist.
	 */
	public void deleteAllIdentities() 
	{
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		// The WHERE clause is just the _id column, so SQLite deletes each row whose _id is
		// non-zero. AUTOINCREMENT ids start at 1, which covers every row.
		db.delete(IDENTITY_TABLE_NAME,  _ID, new String[] { } );
		db.close();
		deleteDefaultIdentity();
	}
	
	/**
	 * Clears default_identity by the same bare-_id WHERE clause, so every row is removed.
	 */
	public void deleteDefaultIdentity()
	{
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		db.delete(DEFAULT_IDENTITY_TABLE_NAME, _ID, new String[] { } );
		db.close();		
	}
	
	/**
	 * Only called by setDefaultIdentity when the table has no row yet.
	 */
	private void insertDefaultIdentity(String userName, String cardNum) {
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(USERNAME, userName);
		dataValues.put(CARD_NUM, cardNum);
		db.insert(DEFAULT_IDENTITY_TABLE_NAME, CARD_NUM, dataValues);
		db.close();
	}
	
	/**
	 * Upserts the single default identity. It inserts when there is none, and otherwise overwrites
	 * the existing row's username and card number by its _id.
	 */
	public void setDefaultIdentity(String userName, String cardNum) {
		DefaultIdentity defaultIdentity = getDefaultIdentity();		
		if(defaultIdentity == null)
		{
			insertDefaultIdentity(userName, cardNum);
			return;
		}
		
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(USERNAME, userName);
		dataValues.put(CARD_NUM, cardNum);
		db.update(DEFAULT_IDENTITY_TABLE_NAME, dataValues, _ID + " = ?", new String[] { String.valueOf(defaultIdentity.id) });
		db.close();
	}
	/**
	 * Adds a new message row with its read flag on every call. No existing row is changed, so
	 * repeated calls with the same code and card add duplicate rows.
	 */
	public void updateMessages(String messagecode, int read,String pcNumber) {
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(MESSAGE_PRINTEDCARD_NUMBER, pcNumber);
		dataValues.put(MESSAGECODE, messagecode);
		dataValues.put(READ, read);
		db.insert(MESSAGES_TABLE_NAME, MESSAGE_PRINTEDCARD_NUMBER, dataValues);
		db.close();
	}
	
	/**
	 * Returns every message code stored for the card, each with its read flag. The list is empty
	 * when the card has none.
	 */
	public List<MessageCode> getAllMessageCodes(String pcNumber)
	{
		List<MessageCode> messagecodes = new ArrayList<MessageCode>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + MESSAGES_TABLE_NAME +" WHERE "+ MESSAGE_PRINTEDCARD_NUMBER +"=?";
		
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pcNumber) });		
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				MessageCode messagecode = new MessageCode();
				messagecode.setMessageCode(cursor.getString(cursor.getColumnIndex(MESSAGECODE)));
				// The read column holds 0 for unread and 1 once updateReadAndUnread has run for
				// that code.
				messagecode.setState(cursor.getInt(cursor.getColumnIndex(READ)));
				// Adding Messagecode to list
				messagecodes.add(messagecode);
			} while (cursor.moveToNext());
		}
		db.close();
		return messagecodes;

	}
	public void deleteMessageCode(String messagecode, String pcNumber)
	{
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		db.delete(MESSAGES_TABLE_NAME, MESSAGE_PRINTEDCARD_NUMBER +" = ? AND "+ MESSAGECODE+" =?", new String[] { pcNumber,messagecode } );
		db.close();
		
	}
	public void deleteFingerprintCode(String messagecode, String pcNumber)
	{
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		db.delete(FINGERPRINT_TABLE_NAME, MESSAGE_PRINTEDCARD_NUMBER, new String[] {} );
		db.close();
		
	}
	/**
	 * Counts the card's messages whose read flag is 0. The count comes from the size of the result
	 * cursor, not from a COUNT query.
	 */
	public int getUnreadCount(String pcNumber)
	{
		// Select All Query
		String selectQuery = "SELECT  * FROM " + MESSAGES_TABLE_NAME+" WHERE "+ MESSAGE_PRINTEDCARD_NUMBER +"=? AND "+READ+"=0";
		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pcNumber) });
		int count = cursor.getCount();
		// return count
		db.close();
		return count;
	}	
	/**
	 * Marks every row with this code and card as read (1). It returns how many rows changed, so 0
	 * means no such message was stored.
	 */
	public int updateReadAndUnread(String messageCode,String pcNumber) {
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(READ, 1);

		// updating row
		int readFlag= db.update(MESSAGES_TABLE_NAME, values, MESSAGECODE + " = ? AND "+ MESSAGE_PRINTEDCARD_NUMBER+" = ?",
				new String[] { messageCode,pcNumber });
		db.close();
		return readFlag;
	}
	
	/**
	 * Adds one check-in row with the closing time in seconds. closingTime and isPayByMobileEnabled
	 * must be non-null, or getTime or the Boolean unboxing throws. The pay-by-mobile flag is
	 * stored as 1 or 0.
	 */
	public void AddCheckinCode(String pCard,String locationCode,String shortCardNum,String storeName,Date closingTime, Boolean isPayByMobileEnabled)
	{		
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(PRINTED_CARD_NUMBER, pCard);
		dataValues.put(CHECKIN_LOCATION_CODE, locationCode);
		dataValues.put(SHORT_CARD_NUMBER, shortCardNum);
		dataValues.put(STORE_NAME, storeName);
		dataValues.put(CLOSING_TIME, closingTime.getTime() / 1000L);
		if(isPayByMobileEnabled)
		{
			dataValues.put(IS_PAYBYMOBILE_ACTIVE, 1);
		}else{
			dataValues.put(IS_PAYBYMOBILE_ACTIVE, 0);
		}
		
		db.insert(CHECKIN_TABLE_NAME, CLOSING_TIME,dataValues);
		db.close();
	}
	
	/**
	 * Adds a fingerprint row binding the refresh token and device id to the card. The SSO token
	 * columns start as NULL until the setters below fill them.
	 */
	public void AddFingerPrintCode(String refershToken,String deviceId,String pCard)
	{		
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(MESSAGE_PRINTEDCARD_NUMBER, pCard);
		dataValues.put(REFERSHTOKEN, refershToken);
		dataValues.put(DEVICE_ID, deviceId);
		
		db.insert(FINGERPRINT_TABLE_NAME, MESSAGE_PRINTEDCARD_NUMBER,dataValues);
		db.close();
	}

	
	/**
	 * Replaces the refresh token and card number on every fingerprint row with this device id. If
	 * none match, no row is added.
	 */
	public void updateFingerprintRefreshToken(String deviceId,String refershToken,String pCard){
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(REFERSHTOKEN, refershToken);
		dataValues.put(MESSAGE_PRINTEDCARD_NUMBER, pCard);

		db.update(FINGERPRINT_TABLE_NAME, dataValues, DEVICE_ID+" = ?",new String[]{(deviceId)});
		db.close();
	}

	/**
	 * Returns the first check-in row for this card and location, whether or not it has expired. It
	 * returns null when there is none. updateCheckinCode uses it to choose between insert and
	 * replace.
	 */
	public CheckinShortCardNumber getOneCheckinCode(String pCard,String locationCode){
		// Select All Query
		String selectQuery = "SELECT  * FROM " + CHECKIN_TABLE_NAME+" WHERE "+ PRINTED_CARD_NUMBER +"=? AND "+CHECKIN_LOCATION_CODE
				+"=?";

		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pCard), String.valueOf(locationCode) });

		if (!cursor.moveToFirst()) {
			db.close();
			return null;
		}
		CheckinShortCardNumber shortCardNumber = new CheckinShortCardNumber();

		shortCardNumber.setPrintedCardNumber(cursor.getString(cursor.getColumnIndex(PRINTED_CARD_NUMBER)));
		shortCardNumber.setLocationCode(cursor.getString(cursor.getColumnIndex(CHECKIN_LOCATION_CODE)));
		shortCardNumber.setShortCardNumber(cursor.getString(cursor.getColumnIndex(SHORT_CARD_NUMBER)));
		shortCardNumber.setStoreName(cursor.getString(cursor.getColumnIndex(STORE_NAME)));
		// Seconds back to milliseconds, as with the identity expiration.
		shortCardNumber.setClosingTime( new Date(cursor.getLong(cursor.getColumnIndex(CLOSING_TIME)) * 1000L));
		shortCardNumber.setIsPayByMobileActive(cursor.getInt(cursor.getColumnIndex(IS_PAYBYMOBILE_ACTIVE)));
		db.close();
		return shortCardNumber;
	}


	/**
	 * Reads the fingerprint table and returns its values, or null when the table is empty. If
	 * several rows exist, each pass through the loop overwrites the same object, so the last row
	 * in cursor order wins.
	 */
	public FingerPrintAuthetication getOneFingerprintCode(){
		// Select All Query
		String selectQuery = "SELECT  * FROM " + FINGERPRINT_TABLE_NAME;
		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int count=cursor.getCount();
		FingerPrintAuthetication fingerPrintAuthetication=new FingerPrintAuthetication();

		if (!cursor.moveToFirst()) {
			db.close();
			return null;
		}
		if (count > 0 && cursor.moveToFirst()) {
			do {

				fingerPrintAuthetication.setRefershToken(cursor.getString(cursor.getColumnIndex(REFERSHTOKEN)));
				fingerPrintAuthetication.setCardNum(cursor.getString(cursor.getColumnIndex(MESSAGE_PRINTEDCARD_NUMBER)));
				fingerPrintAuthetication.setDeviceId(cursor.getString(cursor.getColumnIndex(DEVICE_ID)));
				fingerPrintAuthetication.setThirdPartySSOToken(cursor.getString(cursor.getColumnIndex(THIRD_PARTY_REFRESH_TOKEN)));
				fingerPrintAuthetication.setSingleSSOToken(cursor.getString(cursor.getColumnIndex(SINGLE_SSO_REFRESH_TOKEN)));

			} while (cursor.moveToNext());
		}
		if(db !=null)
			db.close();
		db.close();
		return fingerPrintAuthetication;
	}

	/**
	 * Returns the card's check-ins whose closing time is still in the future, and deletes the
	 * expired ones as it goes. It returns null when the card has no rows at all. It returns an
	 * empty list when every row had expired. If an exception is thrown partway, the list built so
	 * far is returned.
	 */
	public List<CheckinShortCardNumber> getOneCheckinCode(String pCard){
		// Select All Query
		String selectQuery = "SELECT  * FROM " + CHECKIN_TABLE_NAME+" WHERE "+ PRINTED_CARD_NUMBER +"=?";

		List<CheckinShortCardNumber> shortCardNums = new ArrayList<CheckinShortCardNumber>();

		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pCard) });

		try {
			if (!cursor.moveToFirst()) {
				db.close();
				return null;
			}

			if (cursor.moveToFirst()) {
				do {
						CheckinShortCardNumber shortCardNumber=new CheckinShortCardNumber();
						// Each row is compared with the current time. For example, a stored 5000
						// becomes 5,000,000 ms and is kept only if that instant is after now.
						Date closingTime = new Date(cursor.getLong(cursor.getColumnIndex(CLOSING_TIME)) * 1000L);
						Date curTime = new Date();
						if (closingTime.after(curTime)){
							shortCardNumber.setPrintedCardNumber(cursor.getString(cursor.getColumnIndex(PRINTED_CARD_NUMBER)));
							shortCardNumber.setLocationCode(cursor.getString(cursor.getColumnIndex(CHECKIN_LOCATION_CODE)));
							shortCardNumber.setShortCardNumber(cursor.getString(cursor.getColumnIndex(SHORT_CARD_NUMBER)));
							shortCardNumber.setStoreName(cursor.getString(cursor.getColumnIndex(STORE_NAME)));
							shortCardNumber.setClosingTime(new Date(cursor.getLong(cursor.getColumnIndex(CLOSING_TIME)) * 1000L));
							shortCardNumber.setIsPayByMobileActive(cursor.getInt(cursor.getColumnIndex(IS_PAYBYMOBILE_ACTIVE)));
							// Adding check-in code to list
							shortCardNums.add(shortCardNumber);
						}else{
							// Expired check-in codes are removed
							deleteCheckinCode(pCard,cursor.getString(cursor.getColumnIndex(CHECKIN_LOCATION_CODE)));
						}
					} while (cursor.moveToNext());
				}
			if(db!=null)
				db.close();
		}catch (Exception e){
			if(cursor!=null)
				cursor.close();
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return shortCardNums;
	}
	
	/**
	 * Makes the card and location map to exactly one check-in row with the given values. If one
	 * exists, all rows for that pair are deleted and a fresh row is added. Otherwise a row is just
	 * added.
	 */
	public void updateCheckinCode(String pCard,String locationCode, String storeName,String shortCardNumber,Date closingTime, Boolean isPayByMobileEnabled)
	{
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		
		CheckinShortCardNumber checkinShortCardNumber = getOneCheckinCode(pCard,locationCode);
		if (checkinShortCardNumber==null)
			AddCheckinCode(pCard,locationCode,shortCardNumber,storeName,closingTime,isPayByMobileEnabled);
    	else{
    		deleteCheckinCode(pCard,locationCode);
    		AddCheckinCode(pCard,locationCode,shortCardNumber,storeName,closingTime,isPayByMobileEnabled);
    	}
		
		if(db !=null)
			db.close();
	}
	
	/**
	 * Deletes every check-in row for the card and location, and returns how many rows were
	 * removed.
	 */
	public int deleteCheckinCode(String pCard,String laCode) 
	{
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		int cCode= db.delete(CHECKIN_TABLE_NAME, PRINTED_CARD_NUMBER +" = ? AND "+ CHECKIN_LOCATION_CODE+" =?", new String[] { pCard,laCode } );
			db.close();
	    return cCode;
	}
	
    /**
     * Checks sqlite_master for a table with this name. The name is put straight into the SQL text,
     * so it is only called with this class's table-name constants.
     */
    private boolean doesTableExist(SQLiteDatabase db, String tableName) {     
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'", null);
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
    
	/**
	 * Returns the first short_card_num row for this card and location, or null when none exists or
	 * reading it throws.
	 */
	public ShortCardNum getShortCardNum(String cardNum, String locationCode) {
        SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
        Cursor dataCursor = db.query(SHORT_CARD_NUM_TABLE_NAME, 
                                     new String[] { _ID, CARD_NUM, LOCATION_CODE, SHORT_CARD_NUM, EXPIRATION_TIME }, 
                                     CARD_NUM + " = ? AND " + LOCATION_CODE + " = ?", new String[] { cardNum, locationCode }, 
                                     null, null, null);
        try {
            if (!dataCursor.moveToFirst()) {
                dataCursor.close();
                return null;
            }
            
            ShortCardNum shortCardNum = new ShortCardNum(
                    dataCursor.getInt(dataCursor.getColumnIndex(_ID)),
                    dataCursor.getString(dataCursor.getColumnIndex(CARD_NUM)),
                    dataCursor.getString(dataCursor.getColumnIndex(LOCATION_CODE)),
                    dataCursor.getString(dataCursor.getColumnIndex(SHORT_CARD_NUM)),
                    new Date(dataCursor.getLong(dataCursor.getColumnIndex(EXPIRATION_TIME)) * 1000L) );
            dataCursor.close();
            return shortCardNum;
        }catch (Exception e){
            if(dataCursor!=null)
                dataCursor.close();
        }finally {
            if(dataCursor!=null)
                dataCursor.close();
        }
        return null;
	}
	
	/**
	 * Only called by setShortCardNum when no row exists. expirationTime must be non-null, because
	 * getTime is called on it.
	 */
	private void insertShortCardNum(String cardNum, String locationCode, String shortCardNum, Date expirationTime) {
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(CARD_NUM, cardNum);
		dataValues.put(LOCATION_CODE, locationCode);
		dataValues.put(SHORT_CARD_NUM, shortCardNum);
		dataValues.put(EXPIRATION_TIME, expirationTime.getTime() / 1000L);
		db.insert(SHORT_CARD_NUM_TABLE_NAME, EXPIRATION_TIME, dataValues);
		db.close();
	}
	
	/**
	 * Upserts the short card number for a card and location. The first match is updated by _id,
	 * and only the short number and expiration change. expirationTime must be non-null on both
	 * paths.
	 */
	public void setShortCardNum(String cardNum, String locationCode, String shortCardNum, Date expirationTime) {
		ShortCardNum shortCardNumObj = getShortCardNum(cardNum, locationCode);
		if(shortCardNumObj == null)
		{
			insertShortCardNum(cardNum, locationCode, shortCardNum, expirationTime);
			return;
		}
		
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(SHORT_CARD_NUM, shortCardNum);
		dataValues.put(EXPIRATION_TIME, expirationTime.getTime() / 1000L);
		db.update(SHORT_CARD_NUM_TABLE_NAME, dataValues, _ID + " = ?", new String[] { String.valueOf(shortCardNumObj.id) });
		db.close();
	}
	
	/**
	 * Reads the third-party refresh token from the first identity row with this card. It returns
	 * null when there is no such row or when the column was never set.
	 */
	public String getThirdPartyRefreshToken(String cardNumber){

		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor dataCursor = db.query(IDENTITY_TABLE_NAME,
				new String[]{THIRD_PARTY_REFRESH_TOKEN},
				CARD_NUM + " = ? ", new String[] { cardNumber },
				null, null, null);
		if (!dataCursor.moveToFirst()) {
			dataCursor.close();
			return null;
		}
		String refreshToken = dataCursor.getString(dataCursor.getColumnIndex(THIRD_PARTY_REFRESH_TOKEN));
		dataCursor.close();
		db.close();
		return refreshToken;
	}


	/**
	 * The same lookup as getThirdPartyRefreshToken, but for the single-SSO token column.
	 */
	public String getSingleSsoRefreshToken(String cardNumber){

		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor dataCursor = db.query(IDENTITY_TABLE_NAME,
				new String[]{SINGLE_SSO_REFRESH_TOKEN},
				CARD_NUM + " = ? ", new String[] { cardNumber },
				null, null, null);
		if (!dataCursor.moveToFirst()) {
			dataCursor.close();
			return null;
		}
		String refreshToken = dataCursor.getString(dataCursor.getColumnIndex(SINGLE_SSO_REFRESH_TOKEN));
		dataCursor.close();
		db.close();
		return refreshToken;
	}

	/**
	 * Sets the single-SSO token on every identity row with this card. It has no effect if the card
	 * has no identity row.
	 */
	public void setSingleSsoRefreshToken(String cardNum, String ssoToken){

		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(SINGLE_SSO_REFRESH_TOKEN, ssoToken);
		db.update(IDENTITY_TABLE_NAME, dataValues, CARD_NUM + " = ?", new String[] { cardNum });
		db.close();
	}

	/**
	 * Sets the third-party token on every identity row with this card. It does not add a row when
	 * none exists.
	 */
	public void setThirdPartyRefreshToken(String cardNum, String partyToken){

		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(THIRD_PARTY_REFRESH_TOKEN, partyToken);
		db.update(IDENTITY_TABLE_NAME, dataValues, CARD_NUM + " = ?", new String[] { cardNum });
		db.close();
	}

	/**
	 * The same as setThirdPartyRefreshToken, but on fingerprint rows, which are matched by their
	 * messages_pcn card column.
	 */
	public void setThirdPartyRefreshTokenForFinger(String pcNumber,String partyToken){

		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();

		ContentValues dataValues = new ContentValues();
		dataValues.put(THIRD_PARTY_REFRESH_TOKEN, partyToken);
		db.update(FINGERPRINT_TABLE_NAME, dataValues, MESSAGE_PRINTEDCARD_NUMBER + " = ?", new String[] { pcNumber });
		db.close();
	}

	/**
	 * Reads the fingerprint table's third-party token for the card. It returns null when there is
	 * no row or no value.
	 */
	public String getThirdPartyRefreshTokenForFinger(String pcNumber){

		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor dataCursor = db.query(FINGERPRINT_TABLE_NAME,
				new String[]{THIRD_PARTY_REFRESH_TOKEN},
				MESSAGE_PRINTEDCARD_NUMBER + " = ? ", new String[] { pcNumber },
				null, null, null);
		if (!dataCursor.moveToFirst()) {
			dataCursor.close();
			return null;
		}
		String refreshToken = dataCursor.getString(dataCursor.getColumnIndex(THIRD_PARTY_REFRESH_TOKEN));
		dataCursor.close();
		db.close();
		return refreshToken;
	}


	/**
	 * Sets the single-SSO token on every fingerprint row for the card.
	 */
	public void setSingleSsoRefreshTokenForFinger(String pcNumber,String ssoToken){

		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		ContentValues dataValues = new ContentValues();
		dataValues.put(SINGLE_SSO_REFRESH_TOKEN, ssoToken);
		db.update(FINGERPRINT_TABLE_NAME, dataValues, MESSAGE_PRINTEDCARD_NUMBER + " = ?", new String[] { pcNumber });
		db.close();
	}

	/**
	 * Reads the fingerprint table's single-SSO token for the card. It returns null when there is
	 * no row or no value.
	 */
	public String getSingleSsoRefreshTokenForFinger(String pcNumber){

		SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
		Cursor dataCursor = db.query(FINGERPRINT_TABLE_NAME,
				new String[]{SINGLE_SSO_REFRESH_TOKEN},
				MESSAGE_PRINTEDCARD_NUMBER + " = ? ", new String[] { pcNumber },
				null, null, null);
		if (!dataCursor.moveToFirst()) {
			dataCursor.close();
			return null;
		}
		String refreshToken = dataCursor.getString(dataCursor.getColumnIndex(SINGLE_SSO_REFRESH_TOKEN));
		dataCursor.close();
		db.close();
		return refreshToken;
	}



	/**
	 * Removes a card's short numbers from both places they are kept: the checkin table, matched by
	 * printedcardnumber, and the short_card_num table, matched by card_num.
	 */
	public void deleteShortCode(String pcNumber)
	{
		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		db.delete(CHECKIN_TABLE_NAME, PRINTED_CARD_NUMBER + " = ?", new String[] { pcNumber } );
		db.delete(SHORT_CARD_NUM_TABLE_NAME, CARD_NUM + " = ?", new String[] { pcNumber } );
		db.close();
	}

	/**
	 * Empties the fingerprint table with raw SQL.
	 */
	public void deleteFingerprintData(){

		SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
		db.execSQL("delete from "+ FINGERPRINT_TABLE_NAME);
		db.close();
	}


	/**
	 * Creates and upgrades the px.db schema. Raising DATABASE_VERSION makes Android call onUpgrade
	 * with the old and new numbers the next time the database is opened.
	 */
	private class PxOpenHelper extends SQLiteOpenHelper {
		private static final int DATABASE_VERSION = 29;
		/**
		 * Fresh installs get all columns here, including those that onUpgrade adds to older
		 * databases.
		 */
		private static final String IDENTITY_TABLE_CREATE =
				"CREATE TABLE " + IDENTITY_TABLE_NAME + " (" +
				_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				USERNAME + " TEXT, " +
				CARD_NUM + " TEXT, " +
				IS_REGISTERED + " INTEGER DEFAULT 0, " +
				ACCESS_TOKEN + " TEXT, " +
				REFRESH_TOKEN + " TEXT, " +
				EXPIRATION_TIME + " INTEGER, " +
				THIRD_PARTY_REFRESH_TOKEN + " TEXT, "+
				IS_GUEST_PBM + " INTEGER , "+
				SINGLE_SSO_REFRESH_TOKEN + " TEXT " + ");";

		private static final String DEFAULT_IDENTITY_TABLE_CREATE =
				"CREATE TABLE " + DEFAULT_IDENTITY_TABLE_NAME + " (" +
				_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				USERNAME + " TEXT, " +
				CARD_NUM + " TEXT " + ");";

		private static final String SHORT_CARD_NUM_TABLE_CREATE = 
				"CREATE TABLE " + SHORT_CARD_NUM_TABLE_NAME + " (" +
				_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				CARD_NUM + " TEXT, " +
				LOCATION_CODE + " TEXT, " +
				SHORT_CARD_NUM + " TEXT, " +
				EXPIRATION_TIME + " INTEGER " + ");";
		
		private static final String MESSAGES_TABLE_CREATE =
				"CREATE TABLE " + MESSAGES_TABLE_NAME + " (" + 
				MESSAGE_PRINTEDCARD_NUMBER + " TEXT," +
				MESSAGECODE + " TEXT," + 
				READ + " INTEGER" + 
				");";
		private static final String CHECKIN_TABLE_CREATE =
				"CREATE TABLE " + CHECKIN_TABLE_NAME + " (" + 
				PRINTED_CARD_NUMBER + " TEXT," +
				CHECKIN_LOCATION_CODE + " TEXT, "+
				STORE_NAME + " TEXT," +
				SHORT_CARD_NUMBER + " TEXT," +			
				CLOSING_TIME + " INTEGER," + //stored in seconds
				IS_PAYBYMOBILE_ACTIVE+ " INTEGER " + 
				");";
		
		private static final String FINGERPRINT_TABLE_CREATE =
				"CREATE TABLE " + FINGERPRINT_TABLE_NAME + " (" +
				REFERSHTOKEN + " TEXT," +
				MESSAGE_PRINTEDCARD_NUMBER + " TEXT," +
				THIRD_PARTY_REFRESH_TOKEN +" TEXT, "+
				DEVICE_ID + " TEXT, "+
				SINGLE_SSO_REFRESH_TOKEN + " TEXT " + ");";

		PxOpenHelper(Context context) {
			super(context, "px.db", null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(IDENTITY_TABLE_CREATE);
			db.execSQL(DEFAULT_IDENTITY_TABLE_CREATE);
			db.execSQL(SHORT_CARD_NUM_TABLE_CREATE);
			db.execSQL(MESSAGES_TABLE_CREATE);
			db.execSQL(CHECKIN_TABLE_CREATE);
			db.execSQL(FINGERPRINT_TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if(oldVersion < 23){
				// No type is given, so SQLite adds a column with no declared type, which can hold
				// text.
				db.execSQL("ALTER TABLE " + IDENTITY_TABLE_NAME + " ADD COLUMN " + THIRD_PARTY_REFRESH_TOKEN);
			}

			if(oldVersion < 27){
				// A SELECT * cursor is read only for its column names, to see whether is_guest_pbm
				// is already present.
				Cursor dataCursor = db.rawQuery("SELECT * FROM " + IDENTITY_TABLE_NAME, null);
				int stylesCheck = dataCursor.getColumnIndex(IS_GUEST_PBM);
				if(stylesCheck < 0)
				{
					// DEFAULT 0 makes existing rows read as not guest after the upgrade.
					db.execSQL("ALTER TABLE " + IDENTITY_TABLE_NAME + " ADD COLUMN " + IS_GUEST_PBM + " INTEGER DEFAULT 0");
				}
			}

			// To add 3rd party refresh token column in existing finger print table
			if(oldVersion < 28){
				if(doesTableExist(db,FINGERPRINT_TABLE_NAME)) {
					Cursor dataCursor = db.rawQuery("SELECT * FROM " + FINGERPRINT_TABLE_NAME, null);
					int fpThirdPartyTokenCheck = dataCursor.getColumnIndex(THIRD_PARTY_REFRESH_TOKEN);
					if (fpThirdPartyTokenCheck < 0) {
						db.execSQL("ALTER TABLE " + FINGERPRINT_TABLE_NAME + " ADD COLUMN " + THIRD_PARTY_REFRESH_TOKEN);
					}
				}
			}

			//To add new column in old identity and finger print table
			if(oldVersion < 29){
				if(doesTableExist(db,FINGERPRINT_TABLE_NAME)) {
					Cursor dataCursor = db.rawQuery("SELECT * FROM " + FINGERPRINT_TABLE_NAME, null);

					int fpSingleSSOTokenCheck = dataCursor.getColumnIndex(SINGLE_SSO_REFRESH_TOKEN);
					if (fpSingleSSOTokenCheck < 0) {
						db.execSQL("ALTER TABLE " + FINGERPRINT_TABLE_NAME + " ADD COLUMN " + SINGLE_SSO_REFRESH_TOKEN);
					}

					// To add 3rd party refresh token column in finger print
					int fpThirdPartyTokenCheck = dataCursor.getColumnIndex(THIRD_PARTY_REFRESH_TOKEN);
					if (fpThirdPartyTokenCheck < 0) {
						db.execSQL("ALTER TABLE " + FINGERPRINT_TABLE_NAME + " ADD COLUMN " + THIRD_PARTY_REFRESH_TOKEN);
					}
				}

				if(doesTableExist(db,IDENTITY_TABLE_NAME)) {
					Cursor dataCursor = db.rawQuery("SELECT * FROM " + IDENTITY_TABLE_NAME, null);

					// To add single sso refresh token column in identity
					int identitySingleSSOTokenCheck = dataCursor.getColumnIndex(SINGLE_SSO_REFRESH_TOKEN);
					if (identitySingleSSOTokenCheck < 0) {
						db.execSQL("ALTER TABLE " + IDENTITY_TABLE_NAME + " ADD COLUMN " + SINGLE_SSO_REFRESH_TOKEN);
					}
				}
			}


			// After the column steps, checkin, messages and fingerprint are always dropped and
			// rebuilt from the current definitions, so their rows are discarded on every upgrade.
			// identity, default_identity and short_card_num keep their rows.
			db.execSQL("DROP TABLE IF EXISTS "+CHECKIN_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS "+MESSAGES_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS "+FINGERPRINT_TABLE_NAME);
			db.execSQL(MESSAGES_TABLE_CREATE);
			db.execSQL(CHECKIN_TABLE_CREATE);
			db.execSQL(FINGERPRINT_TABLE_CREATE);
		}
	}
}
