/*
 * Maps an auth-token response onto a GetAuthToken. The loyalty card number, merchant ID, session
 * ID and token are copied directly, and the nested "Error" and "DisplayCard" objects go to
 * ErrorJSON and DisplayCardJSON.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.json.JSONUtil;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.GetAuthToken;

import org.json.JSONObject;

public class GetAuthTokenJSON {

	//==================================================================================================================
	// Public class methods

	public static GetAuthToken fromJSON(JSONObject json) {
		GetAuthToken getAuthToken = new GetAuthToken();

		getAuthToken.setLoyaltyCardNumber(JSONUtil.optString(json, "LoyaltyCardNumber"));
		getAuthToken.setMerchantID(JSONUtil.optString(json, "MerchantID"));
		// SessionID is read as a long here, whereas TransactionReceiptJSON and
		// TransactionResultJSON read their SessionID as an Integer.
		getAuthToken.setSessionID(JSONUtil.optLong(json, "SessionID"));
		getAuthToken.setToken(JSONUtil.optString(json, "Token"));
		getAuthToken.setError(ErrorJSON.fromJSON(json.optJSONObject("Error")));
		getAuthToken.setDisplayCard(DisplayCardJSON.fromJSON(json.optJSONObject("DisplayCard")));

		return getAuthToken;
	}

}
