/*
 * Stores a billing address as five strings with plain accessors and no checks. The state field is
 * read with getStateProvince but written with setState, so its two accessors carry different
 * names, and bean-style tools that pair getters with setters by name see no writable
 * stateProvince.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The billing address of a saved card; "stateProvince" is set through setState.
 */
public class Address2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String street;
	private String city;
	private String stateProvince;
	private String postalCode;
	private String country;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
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

	public void setState(String stateProvince) {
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
}
