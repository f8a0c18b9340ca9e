/*
 * Holds a guest's id, phone, name, street address and date of birth as ten plain strings, each
 * with a getter and setter. Nothing here checks formats, so the date of birth, state and zip are
 * passed on exactly as given.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The guest data sent to the age verification server.
 */
public class GPMUserModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String phone;
	/**
	 * Under Gson's default field naming, the short names first and last become the JSON keys.
	 */
	private String first;
	private String last;
	private String address;
	/**
	 * suite holds the second address line apart from address, and neither getter joins them.
	 */
	private String suite;
	private String city;
	private String state;
	private String zip;
	private String dateOfBirth;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSuite() {
		return suite;
	}

	public void setSuite(String suite) {
		this.suite = suite;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}
}
