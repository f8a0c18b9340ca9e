/*
 * Builds an UpdatePaymentCardResponse from a JSON reply, copying the result string and converting
 * each paymentMethods element through PaymentMethodCardJSON.fromJSON.
 */
package com.jalvivio.client.android.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCardJSON {
	public static UpdatePaymentCardResponse fromJSON(JSONObject json) throws
	JSONException {
		// A null reply yields null rather than an empty response.
		if (json == null) {
			return null;
		}
		UpdatePaymentCardResponse updatePaymentCardResponse=new UpdatePaymentCardResponse();
		
		// optString gives an empty string when result is missing.
		updatePaymentCardResponse.setResult(json.optString("result"));
		
		JSONArray paymentMethods = json.optJSONArray("paymentMethods");
		// When paymentMethods is absent or not an array, the list is left unset instead of empty.
		if (paymentMethods != null) {
			ArrayList<PaymentMethodResponse> paymentMethodResponses = new ArrayList<PaymentMethodResponse>();
			int length = paymentMethods.length();
			for (int i = 0; i < length; i++) {
				// getJSONObject throws JSONException if an element is not an object, which aborts
				// the whole conversion.
				paymentMethodResponses.add(PaymentMethodCardJSON.fromJSON(paymentMethods.getJSONObject(i)));
			}

			updatePaymentCardResponse.setPaymentMethods(paymentMethodResponses);
		}
		
		return updatePaymentCardResponse;
	}
}
