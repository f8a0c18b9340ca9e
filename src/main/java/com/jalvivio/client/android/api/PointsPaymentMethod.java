package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The Points data transfer object used for making purchases with points balance.
 */
public class PointsPaymentMethod extends PaymentMethod implements Serializable {

	/** Version Id for serialization */
	private static final long serialVersionUID = 8349757620779796320L;

	/**
	 * Instantiates a new points payment method.
	 */
	public PointsPaymentMethod() {
		// The type tag is fixed at construction; callers never set it, and the server reads it to
		// pick the points payment path.
		paymentMethodType = "POINTS";
	}
}
