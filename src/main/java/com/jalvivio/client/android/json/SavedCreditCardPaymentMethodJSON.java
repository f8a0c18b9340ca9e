/*
 * Writes a saved credit card payment as JSON with its payment method type, saved card code and
 * last four digits; put leaves out any of these whose value is null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.SavedCreditCardPaymentMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedCreditCardPaymentMethodJSON
{
	/**
	 * @param SavedCreditCardPaymentMethod
	 * @return JSONObject
	 * @throws JSONException
	 */
	
	public static JSONObject toJSON(SavedCreditCardPaymentMethod scpMethod) throws JSONException
	{
		JSONObject scpMethodJSON = new JSONObject();
		scpMethodJSON.put("paymentMethodType", scpMethod.getPaymentMethodType());
		scpMethodJSON.put("savedCardCode", scpMethod.getSavedCard());
		scpMethodJSON.put("lastFour", scpMethod.getLastFour());
		return scpMethodJSON;
	}
}
