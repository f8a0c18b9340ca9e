/*
 * Holds a payment method for the card vault as a credit card plus the holder's e-mail, with a Gson
 * SerializedName key on each field that is sent. The nested CreditCard class carries the name,
 * expiry, number, verification value, phone number and billing address under keys such as
 * first_name and address1. Its country and state code fields are transient, so Gson leaves them
 * out of the JSON while the app can still read and write them.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;

/**
 * The payment method sent to the card vault: the credit card and the e-mail of its holder.
 */
public class SpreedlyPaymentMethod {

	/**
	 * Serialized under credit_card, so the card nests as a JSON object inside the payment method.
	 */
	@SerializedName("credit_card")
	private CreditCard creditCard;

	@SerializedName("email")
	private String email;

	public CreditCard getCreditCard() {
		return creditCard;
	}

	public void setCreditCard(CreditCard creditCard) {
		this.creditCard = creditCard;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/** The card and its billing address; the country and state codes stay with the app. */
	public static class CreditCard {

		/**
		 * Each SerializedName key is the JSON name, so renaming a Java field keeps the key, but
		 * changing an annotation changes what is sent.
		 */
		@SerializedName("first_name")
		private String firstName;
		@SerializedName("last_name")
		private String lastName;
		@SerializedName("month")
		private String month;
		@SerializedName("year")
		private String year;
		@SerializedName("number")
		private String number;
		@SerializedName("verification_value")
		private String verificationValue;
		/**
		 * phoneNumber has a getter but no setter, so it stays null unless Gson fills it while
		 * reading JSON.
		 */
		@SerializedName("phone_number")
		private String phoneNumber;
		@SerializedName("state")
		private String state;
		@SerializedName("address1")
		private String address1;
		@SerializedName("address2")
		private String address2;
		@SerializedName("city")
		private String city;
		@SerializedName("country")
		private String country;
		@SerializedName("zip")
		private String zip;
		/**
		 * Gson skips transient fields by default, so countryCode and stateCode are never written
		 * to or read from the JSON.
		 */
		private transient String countryCode;
		private transient String stateCode;

		public String getFirstName() {
			return firstName;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}

		public String getMonth() {
			return month;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public String getYear() {
			return year;
		}

		public void setYear(String year) {
			this.year = year;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getVerificationValue() {
			return verificationValue;
		}

		public void setVerificationValue(String verificationValue) {
			this.verificationValue = verificationValue;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getAddress1() {
			return address1;
		}

		public void setAddress1(String address1) {
			this.address1 = address1;
		}

		public String getAddress2() {
			return address2;
		}

		public void setAddress2(String address2) {
			this.address2 = address2;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getCountry() {
			return country;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public String getZip() {
			return zip;
		}

		public void setZip(String zip) {
			this.zip = zip;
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
	}
}
