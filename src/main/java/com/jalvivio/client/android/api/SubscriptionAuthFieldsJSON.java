/*
 * Turns a SubscriptionAuthFields into a JSONObject holding only saveCard, paymentMethodType,
 * tokenType, nickname and token; JSONObject.put leaves out any key whose value is null.
 */
package com.jalvivio.client.android.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionAuthFieldsJSON {

	public static JSONObject toJSON(SubscriptionAuthFields value) throws JSONException 
	{
		JSONObject authFields = new JSONObject();

			authFields.put("saveCard", value.getSaveCard());
			authFields.put("paymentMethodType", value.getPaymentMethodType());
			authFields.put("tokenType", value.getTokenType());
			authFields.put("nickname", value.getNickname());
			authFields.put("token", value.getToken());

		return authFields;
	}
}
