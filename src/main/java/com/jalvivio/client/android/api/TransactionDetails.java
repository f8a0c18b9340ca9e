/*
 * Holds a card vault transaction: its token, created and updated times, type, message and message
 * key, the payment method details, and succeeded and retained flags. Only payment_method has a
 * getter. The two flags are written through methods named isSucceeded and isRetained, which take a
 * boolean and return nothing, so no method here reads them.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A card vault transaction, as SpreedlyAPIResponseJSON reads it.
 */
public class TransactionDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private String created_at;
	private String updated_at;
	private String transaction_type;
	private String message;
	private String message_key;
	private PaymentMethodDetails payment_method;
	/**
	 * Primitive booleans, so both flags stay false until they are set.
	 */
	private boolean succeeded;
	private boolean retained;

	public void setToken(String token) {
		this.token = token;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public void setTransaction_type(String transaction_type) {
		this.transaction_type = transaction_type;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessage_key(String message_key) {
		this.message_key = message_key;
	}

	public PaymentMethodDetails getPayment_method() {
		return payment_method;
	}

	public void setPayment_method(PaymentMethodDetails payment_method) {
		this.payment_method = payment_method;
	}

	public void isSucceeded(boolean succeeded) {
		this.succeeded = succeeded;
	}

	public void isRetained(boolean retained) {
		this.retained = retained;
	}

}
