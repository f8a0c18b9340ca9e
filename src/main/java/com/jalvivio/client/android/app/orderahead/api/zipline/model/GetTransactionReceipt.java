/*
 * Gson fills both fields from the reply's TransactionReceipt and Error keys, and a key missing
 * from the reply leaves its field null; only setters are declared.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GetTransactionReceipt: the receipt, with the error.
 */
public class GetTransactionReceipt
{
	@Expose @SerializedName("TransactionReceipt") private TransactionReceipt transactionReceipt;
	@Expose @SerializedName("Error") private Error error;

	public void setTransactionReceipt(TransactionReceipt transactionReceipt) {
		this.transactionReceipt = transactionReceipt;
	}

	public void setError(Error error) {
		this.error = error;
	}
}
