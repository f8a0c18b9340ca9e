package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The payment method of an add-card request ("paymentMethod"); the request sets none of its
 * values yet.
 */
public class AddPaymentMethod implements Serializable {

	/**
	 * Kept fixed so serialized requests stay readable, although the class has no fields.
	 */
	private static final long serialVersionUID = 1L;
}
