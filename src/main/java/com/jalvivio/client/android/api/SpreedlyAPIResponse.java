package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The reply of the card vault to a new payment method.
 */
public class SpreedlyAPIResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int that reads 0 until set, so 0 cannot tell a missing status from a real one.
	 */
	private int status;
	private TransactionDetails transaction;

	public void setStatus(int status) {
		this.status = status;
	}

	public TransactionDetails getTransaction() {
		return transaction;
	}

	public void setTransaction(TransactionDetails transaction) {
		this.transaction = transaction;
	}
}
