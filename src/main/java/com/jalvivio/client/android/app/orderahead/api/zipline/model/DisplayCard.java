/*
 * Holds a bar-code format number, a card number and a token. Gson annotations map each field to
 * its JSON key, and DisplayCardJSON fills the fields through the constructor.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DisplayCard {

	/**
	 * barCodeFormat is a primitive int, so it can never be null and the constructor must always be
	 * given a value for it.
	 */
	@SerializedName("BarCodeFormat")
	@Expose
	private int barCodeFormat;

	@SerializedName("CardNumber")
	@Expose
	private String cardNumber;

	@SerializedName("Token")
	@Expose
	private String token;

	public DisplayCard(int barCodeFormat, String cardNumber, String token) {
		this.barCodeFormat = barCodeFormat;
		this.cardNumber = cardNumber;
		this.token = token;
	}

	public int getBarCodeFormat() {
		return barCodeFormat;
	}

	public void setBarCodeFormat(int barCodeFormat) {
		this.barCodeFormat = barCodeFormat;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
