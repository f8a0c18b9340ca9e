/*
 * Stores a postal address and a phone number as seven independent strings, each with a plain
 * getter and setter. Nothing here validates, trims or formats a value, so an empty string and null
 * stay distinct, and any country or postal code format is accepted as given.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A postal address with a phone number.
 */
public class Address implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * address1 and address2 are separate lines, and neither getter falls back to the other when
	 * one is null.
	 */
	private String address1;
	private String address2;
	private String city;
	private String stateProvince;
	private String postalCode;
	private String country;
	private String phone;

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

	public String getStateProvince() {
		return stateProvince;
	}

	public void setStateProvince(String stateProvince) {
		this.stateProvince = stateProvince;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
