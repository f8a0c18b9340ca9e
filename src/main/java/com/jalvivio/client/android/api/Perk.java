/*
 * Holds one account perk as a numeric code with a text label. Each field has a plain getter and
 * setter, and the class is Serializable so instances can be passed whole.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A perk (custom selection value) of an account.
 */
public class Perk implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long code;
	private String label;

	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
