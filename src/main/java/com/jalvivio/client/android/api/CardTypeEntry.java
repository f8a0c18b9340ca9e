/*
 * Pairs a card type code with its display label; both are plain strings with a getter and setter
 * each, and neither is checked.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A card type that payment accepts.
 */
public class CardTypeEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String label;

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
}
