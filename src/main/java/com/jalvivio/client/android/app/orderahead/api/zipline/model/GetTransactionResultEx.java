/*
 * Wraps one transaction lookup reply read by Gson, pairing its "Error" part with its
 * "TransactionResult" part; either stays null when its key is absent.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTransactionResultEx implements Serializable
{
	/**
	 * A fixed value, so Java serialization still accepts stored instances after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = -8254068400817988837L;
	@Expose @SerializedName("Error") private Error error;
	@Expose @SerializedName("TransactionResult") private TransactionResult transactionResult;
	
	public Error getError() {
		return error;
	}

	public void setError(Error error) {
		this.error = error;
	}

	public TransactionResult getTransactionResult() {
		return transactionResult;
	}

	public void setTransactionResult(TransactionResult transactionResult) {
		this.transactionResult = transactionResult;
	}
}
