/*
 * Holds a payment method type as a code and a label; it has setters only, so nothing in the class
 * reads the fields back.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A payment method type that payment accepts.
 */
public class PaymentMethodTypeEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String label;

	public void setCode(String code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
