package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.CompletedMobilePayment;

import org.json.JSONObject;

/**
 @brief      This class will parse/construct the JSON to the business objects
 */
public class CompletedMobilePaymentJSON {

	/**
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static CompletedMobilePayment fromJSON(final JSONObject jsonObject) {
		// There is no null check; all three fields are set even when their keys are absent.
		final CompletedMobilePayment completedMobilePayment = new CompletedMobilePayment();
		completedMobilePayment.setAmount(JSONUtil.optString(jsonObject, "amount"));
		completedMobilePayment.setCode(JSONUtil.optString(jsonObject, "code"));
		completedMobilePayment.setDate(JSONUtil.optString(jsonObject, "date"));
		return completedMobilePayment;
	}

}
