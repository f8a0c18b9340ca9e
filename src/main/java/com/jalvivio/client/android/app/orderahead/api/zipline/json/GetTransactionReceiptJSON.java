package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.zipline.model.GetTransactionReceipt;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionReceipt;

import org.json.JSONObject;

/**
 * Only "Error" is read from the JSON. The receipt is always a fresh TransactionReceipt with its
 * fields left at their defaults.
 */
public class GetTransactionReceiptJSON {

	//==================================================================================================================
	// Public class methods

	public static GetTransactionReceipt fromJSON(JSONObject json) {
		GetTransactionReceipt getTransactionReceipt = new GetTransactionReceipt();

		getTransactionReceipt.setTransactionReceipt(new TransactionReceipt());
		getTransactionReceipt.setError(ErrorJSON.fromJSON(json.optJSONObject("Error")));

		return getTransactionReceipt;
	}

}
