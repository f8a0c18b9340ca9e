package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * One field of the enrollment configuration: its name, label, type ("entry", "selection",
 * "multi-selection") and whether it is required or set only once.
 */
public class EnrollmentConfigField implements Serializable {

	/**
	 * Kept fixed so that serialized fields stay readable.
	 */
	private static final long serialVersionUID = 1L;

	private String field;
	private String label;
	private Boolean required;
	private String type;
	private Boolean setOnce;
	/**
	 * An Integer kept apart from the Long maxLength of EnrollmentConfigEntryField; the copy
	 * constructor carries only this one.
	 */
	private Integer maxLengthField;

	/**
	 * Leaves every field null.
	 */
	public EnrollmentConfigField() {
	}

	/**
	 * Instantiate a new object with the values of another.
	 */
	public EnrollmentConfigField(EnrollmentConfigField other) {
		// A null other throws NullPointerException here. All six values are immutable, so the copy
		// shares nothing that can change.
		this.field = other.field;
		this.label = other.label;
		this.required = other.required;
		this.type = other.type;
		this.setOnce = other.setOnce;
		this.maxLengthField = other.maxLengthField;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * A null required counts as false, so an unmarked field is treated as optional.
	 */
	public boolean isRequired() {
		return required != null && required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSetOnce(Boolean setOnce) {
		this.setOnce = setOnce;
	}

	public Integer getMaxLengthField() {
		return maxLengthField;
	}

	public void setMaxLengthField(Integer maxLengthField) {
		this.maxLengthField = maxLengthField;
	}
}
