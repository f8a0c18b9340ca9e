/*
 * Holds a selection value's code and label with plain accessors, plus a map of string attributes
 * that can be set but has no getter here.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * One value of a selection field of the enrollment configuration.
 */
public class EnrollmentConfigSelectionFieldValues implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String label;
	/**
	 * Java serialization succeeds only if the map instance given is itself serializable.
	 */
	private java.util.Map<String,String> attributes;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setAttributes(java.util.Map<String,String> attributes) {
		this.attributes = attributes;
	}
}
