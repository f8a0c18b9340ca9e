package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.zipline.model.GetTransactionResultEx;

import org.json.JSONObject;

/**
 * Reads the "TransactionResult" object and the "Error". A missing result gives a TransactionResult
 * with its fields left null and an empty fuel result.
 */
public class GetTransactionResultExJSON {

	//==================================================================================================================
	// Public class methods

	public static GetTransactionResultEx fromJSON(JSONObject json) {
		GetTransactionResultEx getTransactionResultEx = new GetTransactionResultEx();

		getTransactionResultEx.setTransactionResult(TransactionResultJSON.fromJSON(json.optJSONObject("TransactionResult")));
		getTransactionResultEx.setError(ErrorJSON.fromJSON(json.optJSONObject("Error")));

		return getTransactionResultEx;
	}

}
