/*
 * Holds a payment method as the card vault's fields: token, owner names, card type, card digits,
 * expiry, billing and shipping addresses, and timestamps. All fields are filled through setters,
 * and only the token can be read back through a getter, so the rest can be seen only through
 * reflective serialization. No setter validates or formats its value.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The payment method of a card vault transaction.
 */
public class PaymentMethodDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The field names use the card vault's snake_case spelling. No field has an annotation, so
	 * this spelling is also the JSON key Gson would use.
	 */
	private String token;
	private String data;
	private String metadata;
	private String storage_state;
	private String email;
	/**
	 * created_at and updated_at are kept as text, and nothing parses them.
	 */
	private String created_at;
	private String updated_at;
	private String payment_method_type;
	private String first_name;
	private String last_name;
	private String full_name;
	private String card_type;
	private String last_four_digits;
	/**
	 * first_six_digits and last_four_digits are stored independently of number, and nothing
	 * derives them from it.
	 */
	private String first_six_digits;
	/**
	 * Primitive ints, so an unset expiry reads 0, which cannot be told apart from an explicit 0.
	 * The month is not range-checked, so 13 is stored as given.
	 */
	private int month;
	private int year;
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String zip;
	private String country;
	private String phone_number;
	/**
	 * The shipping fields are separate from the billing ones, and no setter copies one set into
	 * the other.
	 */
	private String shipping_address1;
	private String shipping_address2;
	private String shipping_city;
	private String shipping_state;
	private String shipping_zip;
	private String shipping_country;
	private String shipping_phone_number;
	private String company;
	/**
	 * Primitive, so it is false until set.
	 */
	private boolean is_eligible_for_card_updater;
	private String fingerprint;
	/**
	 * None of the fields is transient, so Java serialization of this object writes number and
	 * verification_value along with the rest.
	 */
	private String number;
	private String verification_value;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	/**
	 * The setter names keep the underscores, so bean-style tools see the property as
	 * storage_state, not storageState.
	 */
	public void setStorage_state(String storage_state) {
		this.storage_state = storage_state;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public void setPayment_method_type(String payment_method_type) {
		this.payment_method_type = payment_method_type;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public void setLast_four_digits(String last_four_digits) {
		this.last_four_digits = last_four_digits;
	}

	public void setFirst_six_digits(String first_six_digits) {
		this.first_six_digits = first_six_digits;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public void setShipping_address1(String shipping_address1) {
		this.shipping_address1 = shipping_address1;
	}

	public void setShipping_address2(String shipping_address2) {
		this.shipping_address2 = shipping_address2;
	}

	public void setShipping_city(String shipping_city) {
		this.shipping_city = shipping_city;
	}

	public void setShipping_state(String shipping_state) {
		this.shipping_state = shipping_state;
	}

	public void setShipping_zip(String shipping_zip) {
		this.shipping_zip = shipping_zip;
	}

	public void setShipping_country(String shipping_country) {
		this.shipping_country = shipping_country;
	}

	public void setShipping_phone_number(String shipping_phone_number) {
		this.shipping_phone_number = shipping_phone_number;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setIs_eligible_for_card_updater(boolean is_eligible_for_card_updater) {
		this.is_eligible_for_card_updater = is_eligible_for_card_updater;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setVerification_value(String verification_value) {
		this.verification_value = verification_value;
	}
}
