/*
 * Holds one picked survey choice as a numeric code, a value string and a label; the label has a
 * setter only, so it is never read back here.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A choice picked in a survey answer.
 */
public class SelectedItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long code;
	private String value;
	private String label;

	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
