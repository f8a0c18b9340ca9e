/*
 * Holds a survey choice's numeric code, label and value next to a selected flag, all behind plain
 * accessors.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * One choice of a survey question; itemSelected is view state.
 */
public class ChoiceItems implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long code;
	private String label;
	private String value;
	/**
	 * Primitive, so a new choice starts unselected; the field is not transient, so Java
	 * serialization keeps the selection.
	 */
	private boolean itemSelected;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isItemSelected() {
		return itemSelected;
	}

	public void setItemSelected(boolean itemSelected) {
		this.itemSelected = itemSelected;
	}
}
