/*
 * Holds the name, e-mail and phone of an e-gift recipient. The Gson SerializedName annotations fix
 * each field's JSON key to its current spelling, so renaming a field in Java keeps the same key on
 * the wire.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The recipient of an e-gift order item group.
 */
public class Recipient implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("email")
	private String email;
	@SerializedName("firstName")
	private String firstName;
	@SerializedName("lastName")
	private String lastName;
	@SerializedName("phone")
	private String phone;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
