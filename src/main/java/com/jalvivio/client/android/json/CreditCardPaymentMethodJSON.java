/*
 * Writes a CreditCardPaymentMethod into a flat JSON object with eight keys, one per getter. The
 * argument must be non-null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.CreditCardPaymentMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 @brief      This class will parse/construct the JSON to the business objects
 */
public class CreditCardPaymentMethodJSON {

	public static JSONObject toJSON(CreditCardPaymentMethod creditCardPaymentMethod) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// put is used rather than putOpt, but put with a null value removes the key, so null
		// getters still yield absent keys rather than JSON nulls.
		jsonObject.put("paymentMethodType", creditCardPaymentMethod.getPaymentMethodType());

		jsonObject.put("cardType", creditCardPaymentMethod.getCardType());

		jsonObject.put("cardholderName", creditCardPaymentMethod.getCardHolderName());

		jsonObject.put("cardNumber", creditCardPaymentMethod.getCardNumber());

		jsonObject.put("expirationMonth", creditCardPaymentMethod.getExpirationMonth());

		jsonObject.put("expirationYear", creditCardPaymentMethod.getExpirationYear());

		jsonObject.put("cardSecurityCode", creditCardPaymentMethod.getCardSecurityCode());

		jsonObject.put("saveCard", creditCardPaymentMethod.getSavedCard());

		return jsonObject;
	}

}
