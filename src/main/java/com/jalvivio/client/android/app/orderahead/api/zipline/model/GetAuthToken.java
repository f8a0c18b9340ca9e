/*
 * Gson fills this reply from the JSON keys named in @SerializedName, and the setters let code
 * build one by hand. Getters exist only for the session ID, the token and the error, so the card
 * number, merchant ID and display card can be set but not read here.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GetAuthToken: the token and session of a signed-in Zipline user, with the error.
 */
public class GetAuthToken
{
	@Expose @SerializedName("LoyaltyCardNumber") private String loyaltyCardNumber;
	@Expose @SerializedName("MerchantID") private String merchantID;
	/**
	 * This is a boxed Long, so a reply without SessionID leaves it null rather than 0, and
	 * unboxing it unchecked would throw.
	 */
	@Expose @SerializedName("SessionID") private Long sessionID;
	@Expose @SerializedName("Token") private String token;
	@Expose @SerializedName("Error") private Error error;
	/**
	 * Gson builds this nested object from the DisplayCard key; a reply without that key leaves it
	 * null.
	 */
	@Expose @SerializedName("DisplayCard") private DisplayCard displayCard;

	public void setLoyaltyCardNumber(String loyaltyCardNumber) {
		this.loyaltyCardNumber = loyaltyCardNumber;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}

	public Long getSessionID() {
		return sessionID;
	}

	public void setSessionID(Long sessionID) {
		this.sessionID = sessionID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Error getError() {
		return error;
	}

	public void setError(Error error) {
		this.error = error;
	}

	public void setDisplayCard(DisplayCard displayCard) {
		this.displayCard = displayCard;
	}
}
