/*
 * Holds a card number string and an integer "BarCodeFormat" code, both filled by Gson;
 * barCodeFormat is 0 when its key is absent.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PseudoCardNumber {

	@Expose @SerializedName("BarCodeFormat") private int barCodeFormat;
	@Expose @SerializedName("CardNumber") private String cardNumber;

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
}
