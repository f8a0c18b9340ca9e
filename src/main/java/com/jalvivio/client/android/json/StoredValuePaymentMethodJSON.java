/*
 * Builds a JSON object with the single key paymentMethodType; when that type is null, org.json's
 * put removes the key and the object stays empty.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.StoredValuePaymentMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValuePaymentMethodJSON {
	public static JSONObject toJSON(StoredValuePaymentMethod paymentMethod)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("paymentMethodType", paymentMethod.getPaymentMethodType());
		return json;
	}
}
