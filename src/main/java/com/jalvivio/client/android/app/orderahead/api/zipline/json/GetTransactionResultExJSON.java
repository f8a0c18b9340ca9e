package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.zipline.model.GetTransactionResultEx;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionResult;

import org.json.JSONObject;

/**
 * Only "Error" is read from the JSON. The transaction result is always a new, unpopulated
 * TransactionResult.
 */
public class GetTransactionResultExJSON {

	//==================================================================================================================
	// Public class methods

	public static GetTransactionResultEx fromJSON(JSONObject json) {
		GetTransactionResultEx getTransactionResultEx = new GetTransactionResultEx();

		getTransactionResultEx.setTransactionResult(new TransactionResult());
		getTransactionResultEx.setError(ErrorJSON.fromJSON(json.optJSONObject("Error")));

		return getTransactionResultEx;
	}

}
