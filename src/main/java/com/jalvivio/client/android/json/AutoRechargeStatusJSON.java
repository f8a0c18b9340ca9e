/*
 * Reads an auto-recharge enrollment status. The amount, threshold and saved card are read only
 * when the account is enrolled.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.AutoRechargeStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoRechargeStatusJSON {

	public static AutoRechargeStatus fromJSON(final JSONObject jsonAutoRechargeStatus) throws JSONException {
		AutoRechargeStatus status = new AutoRechargeStatus();

		// Boolean.TRUE.equals turns a null result, such as a missing "enrolled" key, into false.
		status.setEnrolled(Boolean.TRUE.equals(JSONUtil.optBoolean(jsonAutoRechargeStatus, "enrolled")));
		
		// When not enrolled, the detail fields are never read and keep the model's defaults, even
		// if the JSON contains them.
		if (Boolean.TRUE.equals(JSONUtil.optBoolean(jsonAutoRechargeStatus, "enrolled"))) {
			
			status.setAmount(JSONUtil.optString(jsonAutoRechargeStatus, "amount"));
			status.setThreshold(JSONUtil.optString(jsonAutoRechargeStatus, "threshold"));
			status.setSavedCard(SavedCreditCardResponsePaymentMethodJSON.fromJSON(jsonAutoRechargeStatus.optJSONObject("savedCard")));
		}


		return status;
	}

}
