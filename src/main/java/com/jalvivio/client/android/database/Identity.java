/*
 * Serializable record of an identity's id, username, card number, registration flag, access and
 * refresh tokens and expiry. All of these are set in one constructor and exposed as public fields.
 */
package com.jalvivio.client.android.database;

import java.io.Serializable;
import java.util.Date;

public class Identity implements Serializable{

	private static final long serialVersionUID = 3711783663563197318L;
	/*
	Hold the information of a user identity
	 */

	public String accessToken;
	public String refreshToken;
	public String cardNum;
	public String username;
	public boolean isRegistered;
	/**
	 * Stored as passed in; this class never compares it with the current time.
	 */
	public Date expirationTime;
	public int id;

	public Identity(int id, String username, String cardNum, boolean isRegistered, String accessToken, String refreshToken, Date expirationTime) {
		this.id = id;
		this.username = username;
		this.cardNum = cardNum;
		this.isRegistered = isRegistered;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.expirationTime = expirationTime;
	}
}
