package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.json.JSONUtil;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.FuelTransactionResult;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionResult;

import org.json.JSONObject;

/**
 * Maps the scalar fields of a transaction result into a new TransactionResult.
 */
public class TransactionResultJSON {

	//==================================================================================================================
	// Public class methods

	public static TransactionResult fromJSON(JSONObject json) {
		TransactionResult transactionResult = new TransactionResult();

		// The fuel result is always a new empty object. FuelTransactionResultJSON is not applied
		// to any key here.
		transactionResult.setFuelTransactionResult(new FuelTransactionResult());
		transactionResult.setInsideStoreTransactionResult(JSONUtil.optString(json, "InsideStoreTransactionResult"));
		transactionResult.setSessionID(JSONUtil.optInteger(json, "SessionID"));
		transactionResult.setToken(JSONUtil.optString(json, "Token"));
		transactionResult.setTransactionStatus(JSONUtil.optInteger(json, "TransactionStatus"));

		return transactionResult;
	}

}
