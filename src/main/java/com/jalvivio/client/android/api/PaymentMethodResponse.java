/*
 * Holds one payment card's token, owner, address, card type and digits, expiry, nickname, saved
 * card code and subscription flag. The fields annotated with snake_case keys have getters only, so
 * Java code can read but not set them. The other fields have setters, and all of them except
 * paymentTokenType have getters. Gson also maps the unannotated fields, by their own names.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A payment card: a saved subscription card of the loyalty server, or a card vault payment method (Gson reads the card vault's names); country and state codes are set by the app.
 */
public class PaymentMethodResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The annotations map snake_case JSON keys such as first_name onto camelCase fields, so
	 * renaming a field keeps its key.
	 */
	@SerializedName("token")
	private String token;
	@SerializedName("email")
	private String email;
	@SerializedName("first_name")
	private String firstName;
	@SerializedName("last_name")
	private String lastName;
	@SerializedName("full_name")
	private String fullName;
	@SerializedName("card_type")
	private String cardType;
	@SerializedName("last_four_digits")
	private String lastFourDigits;
	@SerializedName("address1")
	private String address1;
	@SerializedName("address2")
	private String address2;
	@SerializedName("city")
	private String city;
	@SerializedName("state")
	private String state;
	@SerializedName("zip")
	private String zip;
	@SerializedName("country")
	private String country;
	@SerializedName("phone_number")
	private String phoneNumber;
	/**
	 * countryCode and stateCode are stored apart from country and state, and nothing here fills
	 * one from the other.
	 */
	private String countryCode;
	private String stateCode;
	private String type;
	/**
	 * subscriptioncardType is separate from the annotated cardType and from type.
	 */
	private String subscriptioncardType;
	/**
	 * Boxed, so a card without an expiry reads null, unlike the int month and year of
	 * PaymentMethodDetails, which read 0.
	 */
	private Integer expirationMonth;
	private Integer expirationYear;
	/**
	 * lastFour, tokenLastFour and the annotated lastFourDigits are three independent fields, so
	 * code that shows a card's last digits must read the one its source fills.
	 */
	private String lastFour;
	private String nickname;
	/**
	 * Setter only: the value can be set here but not read through this class.
	 */
	private String paymentTokenType;
	private String savedCardCode;
	private String tokenLastFour;
	/**
	 * Primitive, so it is false until set; its getter is named getSubscription rather than
	 * isSubscription.
	 */
	private boolean subscription;

	public String getToken() {
		return token;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getFullName() {
		return fullName;
	}

	public String getCardType() {
		return cardType;
	}

	public String getLastFourDigits() {
		return lastFourDigits;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZip() {
		return zip;
	}

	public String getCountry() {
		return country;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubscriptioncardType() {
		return subscriptioncardType;
	}

	public void setSubscriptioncardType(String subscriptioncardType) {
		this.subscriptioncardType = subscriptioncardType;
	}

	public Integer getExpirationMonth() {
		return expirationMonth;
	}

	public void setExpirationMonth(Integer expirationMonth) {
		this.expirationMonth = expirationMonth;
	}

	public Integer getExpirationYear() {
		return expirationYear;
	}

	public void setExpirationYear(Integer expirationYear) {
		this.expirationYear = expirationYear;
	}

	public String getLastFour() {
		return lastFour;
	}

	public void setLastFour(String lastFour) {
		this.lastFour = lastFour;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public boolean getSubscription() {
		return subscription;
	}

	public void setSubscription(boolean subscription) {
		this.subscription = subscription;
	}
}
