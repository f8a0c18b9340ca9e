/*
 * Holds a contact's first name, last name, email and phone as four strings with plain accessors;
 * no method checks the email or phone format or combines the names.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The contact of a reward order that is shipped.
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The names are kept apart, so a full name must be joined by the caller.
	 */
	private String firstName;
	private String lastName;
	private String email;
	private String phone;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
