/*
 * Gson fills the fields from the reply's keys and builds each list entry as a TransactionResult.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GetTransactionReportEx: the user's past transactions, with the error.
 */
public class GetTransactionReportEx
{
	/**
	 * This is null, not an empty list, when the reply has no TransactionResults key.
	 */
	@Expose @SerializedName("TransactionResults") private List<TransactionResult> transactionResults;
	@Expose @SerializedName("Error") private Error error;

	public void setTransactionResults(List<TransactionResult> transactionResults) {
		this.transactionResults = transactionResults;
	}

	public void setError(Error error) {
		this.error = error;
	}
}
