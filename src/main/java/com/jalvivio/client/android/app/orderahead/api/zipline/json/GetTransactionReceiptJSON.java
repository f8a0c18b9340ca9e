package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.zipline.model.GetTransactionReceipt;

import org.json.JSONObject;

/**
 * Reads the "TransactionReceipt" object and the "Error". A missing receipt gives a TransactionReceipt
 * with its fields left null.
 */
public class GetTransactionReceiptJSON {

	//==================================================================================================================
	// Public class methods

	public static GetTransactionReceipt fromJSON(JSONObject json) {
		GetTransactionReceipt getTransactionReceipt = new GetTransactionReceipt();

		getTransactionReceipt.setTransactionReceipt(TransactionReceiptJSON.fromJSON(json.optJSONObject("TransactionReceipt")));
		getTransactionReceipt.setError(ErrorJSON.fromJSON(json.optJSONObject("Error")));

		return getTransactionReceipt;
	}

}
