package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A card vault transaction with the payment method it made.
 */
public class Transaction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No setter; only Gson fills it, from the payment_method key.
	 */
	@SerializedName("payment_method")
	private PaymentMethodResponse paymentMethodResponse;

	public PaymentMethodResponse getPaymentMethodResponse() {
		return paymentMethodResponse;
	}
}
