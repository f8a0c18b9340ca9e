/*
 * Converts one JSON payment method into a PaymentMethodResponse, copying strings with optString
 * and parsing the expiration fields as integers.
 */
package com.jalvivio.client.android.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethodCardJSON {
	public static PaymentMethodResponse fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		PaymentMethodResponse paymentMethodResponses = new PaymentMethodResponse();
		// The subscription flag is false only when defaultUsages reads exactly "[]", which is how
		// optString renders an empty array. A missing key gives "", which is not "[]", so the
		// entry counts as a subscription.
		if (json.optString("defaultUsages").equalsIgnoreCase("[]")) {
			paymentMethodResponses.setSubscription(false);

		} else {
			paymentMethodResponses.setSubscription(true);
		}
		
		
		paymentMethodResponses.setType(json.optString("type"));
		paymentMethodResponses.setSubscriptioncardType(json.optString("cardType"));
		// Integer.valueOf throws the unchecked NumberFormatException when the value is missing
		// (optString gives "") or not numeric, such as "12a". A JSON number 12 becomes "12" and
		// parses.
		paymentMethodResponses.setExpirationMonth(Integer.valueOf(json.optString("expirationMonth")));
		paymentMethodResponses.setExpirationYear(Integer.valueOf(json.optString("expirationYear")));
		paymentMethodResponses.setLastFour(json.optString("lastFour"));
		paymentMethodResponses.setNickname(json.optString("nickname"));
		paymentMethodResponses.setPaymentTokenType(json.optString("paymentTokenType"));
		paymentMethodResponses.setSavedCardCode(json.optString("savedCardCode"));
		paymentMethodResponses.setTokenLastFour(json.optString("tokenLastFour"));
		return paymentMethodResponses;
	}
}
