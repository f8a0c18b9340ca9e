/*
 * Describes one sign-in method as a type string, a confirmation flag and two lists of field names,
 * all filled through setters. Only type and requiredFields have getters, so confirmationRequired
 * and optionalFields can be set but not read through this class.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * A way to sign in that the server offers for an account, with the fields it needs.
 */
public class AuthenticationMethod implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	/**
	 * Primitive, so it is false until set.
	 */
	private boolean confirmationRequired;
	private List<String> requiredFields;
	private List<String> optionalFields;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setConfirmationRequired(boolean confirmationRequired) {
		this.confirmationRequired = confirmationRequired;
	}

	public List<String> getRequiredFields() {
		return requiredFields;
	}

	public void setRequiredFields(List<String> requiredFields) {
		this.requiredFields = requiredFields;
	}

	public void setOptionalFields(List<String> optionalFields) {
		this.optionalFields = optionalFields;
	}
}
