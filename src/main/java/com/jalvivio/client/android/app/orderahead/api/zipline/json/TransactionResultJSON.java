/*
 * Maps a transaction result onto a TransactionResult. The nested "FuelTransactionResult" object
 * goes to FuelTransactionResultJSON, and the in-store result, session ID, token and status are
 * copied directly.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.json.JSONUtil;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.FuelTransactionResult;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionResult;

import org.json.JSONObject;

public class TransactionResultJSON {

	//==================================================================================================================
	// Public class methods

	public static TransactionResult fromJSON(JSONObject json) {
		TransactionResult transactionResult = new TransactionResult();

		// A missing object (or a missing fuel result in it) gives an empty fuel result.
		JSONObject fuelJson = json == null ? null : json.optJSONObject("FuelTransactionResult");
		// Because a fresh FuelTransactionResult is put in place of a missing one, callers never
		// get a null fuel result from this parser; the substitute just has null fields and a null
		// sales-item list.
		transactionResult.setFuelTransactionResult(fuelJson == null ? new FuelTransactionResult() : FuelTransactionResultJSON.fromJSON(fuelJson));
		// The in-store result stays a raw string, while TransactionStatus is read as an Integer.
		transactionResult.setInsideStoreTransactionResult(JSONUtil.optString(json, "InsideStoreTransactionResult"));
		transactionResult.setSessionID(JSONUtil.optInteger(json, "SessionID"));
		transactionResult.setToken(JSONUtil.optString(json, "Token"));
		transactionResult.setTransactionStatus(JSONUtil.optInteger(json, "TransactionStatus"));

		return transactionResult;
	}

}
