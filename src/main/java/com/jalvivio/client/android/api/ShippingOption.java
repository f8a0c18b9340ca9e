/*
 * Holds a shipping option as a code, a label and a price string; it has setters only, so nothing
 * in the class reads the fields back.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A shipping option of a reward item.
 */
public class ShippingOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String label;
	private String price;

	public void setCode(String code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
