/*
 * Converts a Spreedly API response JSON into a SpreedlyAPIResponse. It first copies the top-level
 * status, then, only if a transaction object is present, builds a TransactionDetails and a nested
 * PaymentMethodDetails from it and attaches them. Most values are read with opt lookups, so a
 * missing key becomes an empty string, 0 or false instead of an error.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SpreedlyAPIResponseJSON implements Serializable
{

	public static SpreedlyAPIResponse fromJSON(JSONObject object) throws JSONException 
	{
		// A null input yields null rather than an empty response, so callers must check the
		// result.
		if (object == null)
			return null;

		TransactionDetails transaction;
		SpreedlyAPIResponse response = new SpreedlyAPIResponse();

		// optInt returns 0 when status is absent or not a number, so a 0 here can mean "missing"
		// as well as a real value.
		response.setStatus(object.optInt("status"));
		JSONObject tObject = object.optJSONObject("transaction");
		// Without a transaction object, the response carries only the status, and its transaction
		// stays at SpreedlyAPIResponse's own default.
		if(tObject!=null)
		{
			transaction = new TransactionDetails();
			transaction.setToken(tObject.optString("token"));
			transaction.setCreated_at(tObject.optString("created_at"));
			transaction.setUpdated_at(tObject.optString("updated_at"));
			// isSucceeded and isRetained take the value as an argument, so here they act as
			// setters.
			transaction.isSucceeded(tObject.optBoolean("succeeded"));
			transaction.setTransaction_type(tObject.optString("transaction_type"));
			transaction.isRetained(tObject.optBoolean("retained"));
			transaction.setMessage(tObject.optString("message"));
			transaction.setMessage_key(tObject.optString("message_key"));

			PaymentMethodDetails paymentMethod = new PaymentMethodDetails();
			// Unlike the opt lookups around it, getJSONObject throws JSONException if
			// payment_method is missing or is not an object. That aborts the whole conversion and
			// propagates to the caller.
			JSONObject pObject = tObject.getJSONObject("payment_method");
			paymentMethod.setToken(pObject.optString("token"));
			paymentMethod.setData(pObject.optString(""));
			paymentMethod.setMetadata(pObject.optString(""));
			paymentMethod.setStorage_state(pObject.optString("storage_state"));
			paymentMethod.setEmail(pObject.optString("email"));
			paymentMethod.setCreated_at(pObject.optString("created_at"));
			paymentMethod.setUpdated_at(pObject.optString("updated_at"));
			paymentMethod.setPayment_method_type(pObject.optString("payment_method_type"));
			paymentMethod.setFirst_name(pObject.optString("first_name"));
			paymentMethod.setLast_name(pObject.optString("last_name"));
			paymentMethod.setFull_name(pObject.optString("full_name"));
			paymentMethod.setCard_type(pObject.optString("card_type"));
			paymentMethod.setLast_four_digits(pObject.optString("last_four_digits"));
			paymentMethod.setFirst_six_digits(pObject.optString("first_six_digits"));
			// month and year go through optInt, so a missing or non-numeric value becomes 0.
			paymentMethod.setMonth(pObject.optInt("month"));
			paymentMethod.setYear(pObject.optInt("year"));
			paymentMethod.setAddress1(pObject.optString("address1"));
			paymentMethod.setAddress2(pObject.optString("address2"));
			paymentMethod.setCity(pObject.optString("city"));
			paymentMethod.setState(pObject.optString("state"));
			paymentMethod.setZip(pObject.optString("zip"));
			paymentMethod.setCountry(pObject.optString("country"));
			paymentMethod.setPhone_number(pObject.optString("phone_number"));
			// The JSON key eligible_for_card_updater feeds setIs_eligible_for_card_updater;
			// optBoolean gives false when the key is absent and also accepts the string "true".
			paymentMethod.setIs_eligible_for_card_updater(pObject.optBoolean("eligible_for_card_updater"));
			paymentMethod.setShipping_address1(pObject.optString("shipping_address1"));
			paymentMethod.setShipping_address2(pObject.optString("shipping_address2"));
			paymentMethod.setShipping_city(pObject.optString("shipping_city"));
			paymentMethod.setShipping_state(pObject.optString("shipping_state"));
			paymentMethod.setShipping_zip(pObject.optString("shipping_zip"));
			paymentMethod.setShipping_country(pObject.optString("shipping_country"));
			paymentMethod.setShipping_phone_number(pObject.optString("shipping_phone_number"));
			paymentMethod.setCompany(pObject.optString("company"));
			paymentMethod.setVerification_value(pObject.optString("verification_value"));
			paymentMethod.setNumber(pObject.optString("number"));
			paymentMethod.setFingerprint(pObject.optString("fingerprint"));
			transaction.setPayment_method(paymentMethod);

			response.setTransaction(transaction);
		}
		return response;
	}

}
