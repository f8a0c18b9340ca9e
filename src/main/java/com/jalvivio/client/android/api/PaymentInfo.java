/*
 * Serializable record of a saved card: expiration month and year, card and token last-four values,
 * card type, nickname, payment method type, token type and saved card code. Every field has a
 * plain getter and setter.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class PaymentInfo implements Serializable{
	/**
	 * Keeps serialized instances readable across builds. Changing it breaks deserialization of
	 * earlier data.
	 */
	private static final long serialVersionUID = -2063460683576871007L;
	/**
	 * The expiration fields are primitive ints, so an unset month or year reads as 0, never null.
	 */
	private int ccExpirationMonth;
	private int ccExpirationYear;
	/**
	 * The last-four values are Strings, so leading zeros survive: "0042" stays "0042", where an
	 * int would hold 42.
	 */
	private String ccLastFour;
	private String creditCardType;
	private String nickname;
	private String paymentMethodType;
	private String paymentTokenType;
	private String savedCardCode;
	private String tokenLastFour;
	
	public int getCcExpirationMonth() {
		return ccExpirationMonth;
	}
	public void setCcExpirationMonth(int ccExpirationMonth) {
		this.ccExpirationMonth = ccExpirationMonth;
	}
	public int getCcExpirationYear() {
		return ccExpirationYear;
	}
	public void setCcExpirationYear(int ccExpirationYear) {
		this.ccExpirationYear = ccExpirationYear;
	}
	public String getCcLastFour() {
		return ccLastFour;
	}
	public void setCcLastFour(String ccLastFour) {
		this.ccLastFour = ccLastFour;
	}
	public String getCreditCardType() {
		return creditCardType;
	}
	public void setCreditCardType(String creditCardType) {
		this.creditCardType = creditCardType;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPaymentMethodType() {
		return paymentMethodType;
	}
	public void setPaymentMethodType(String paymentMethodType) {
		this.paymentMethodType = paymentMethodType;
	}
	public String getPaymentTokenType() {
		return paymentTokenType;
	}
	public void setPaymentTokenType(String paymentTokenType) {
		this.paymentTokenType = paymentTokenType;
	}
	public String getSavedCardCode() {
		return savedCardCode;
	}
	public void setSavedCardCode(String savedCardCode) {
		this.savedCardCode = savedCardCode;
	}
	public String getTokenLastFour() {
		return tokenLastFour;
	}
	public void setTokenLastFour(String tokenLastFour) {
		this.tokenLastFour = tokenLastFour;
	}

}
