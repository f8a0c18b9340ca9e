/*
 * Maps a receipt object onto a TransactionReceipt that holds the receipt text and the session ID.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.json.JSONUtil;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionReceipt;

import org.json.JSONObject;

public class TransactionReceiptJSON {

	//==================================================================================================================
	// Public class methods

	public static TransactionReceipt fromJSON(JSONObject json) {
		TransactionReceipt transactionReceipt = new TransactionReceipt();

		// The receipt is carried as a single string and is not parsed further here.
		transactionReceipt.setReceipt(JSONUtil.optString(json, "Receipt"));
		// SessionID is read as an Integer, unlike the long that GetAuthTokenJSON reads for the
		// same key.
		transactionReceipt.setSessionID(JSONUtil.optInteger(json, "SessionID"));

		return transactionReceipt;
	}

}
