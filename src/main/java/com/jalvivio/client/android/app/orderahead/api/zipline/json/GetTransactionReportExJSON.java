/*
 * Builds a GetTransactionReportEx from a report response. Each "TransactionResults" entry becomes
 * a TransactionResult through TransactionResultJSON, and the nested "Error" is read through
 * ErrorJSON.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.zipline.model.GetTransactionReportEx;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTransactionReportExJSON {

	//==================================================================================================================
	// Public class methods

	public static GetTransactionReportEx fromJSON(JSONObject json) {
		GetTransactionReportEx getTransactionReportEx = new GetTransactionReportEx();

		List<TransactionResult> transactionResults = new ArrayList<TransactionResult>();
		// When the array is missing, the report still gets an empty list rather than null. An
		// entry that is not an object is passed on as null, and TransactionResultJSON checks for
		// that null before it looks up the fuel result.
		JSONArray rawTransactionResults = json.optJSONArray("TransactionResults");
		if (rawTransactionResults != null) {
			for (int i = 0; i < rawTransactionResults.length(); i++) {
				transactionResults.add(TransactionResultJSON.fromJSON(rawTransactionResults.optJSONObject(i)));
			}
		}
		getTransactionReportEx.setTransactionResults(transactionResults);
		getTransactionReportEx.setError(ErrorJSON.fromJSON(json.optJSONObject("Error")));

		return getTransactionReportEx;
	}

}
