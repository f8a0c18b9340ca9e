/*
 * Writes a points payment method as a JSON object holding only its "paymentMethodType"; put leaves
 * the key out when that value is null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.PointsPaymentMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsPaymentMethodJSON
{
	/**
	 * @param PointsPaymentMethod
	 * @return JSONObject 
	 * @throws JSONException
	 */
	public static JSONObject toJSON(PointsPaymentMethod ppMethod) throws JSONException
	{
		JSONObject ppMethodJSON = new JSONObject();
		ppMethodJSON.put("paymentMethodType", ppMethod.getPaymentMethodType());
		return ppMethodJSON;
	}
}
