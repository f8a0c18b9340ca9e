/*
 * Turns a parsed payment-gateway response into a response object, copying the top-level status
 * and, when present, a nested transaction with its payment method. Values are read with org.json
 * opt accessors, so absent keys become empty strings, zero or false instead of errors. The one
 * strict read is the payment_method object inside a transaction. The payment details are attached
 * to the transaction, and the transaction to the response, only after every field has been filled.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.PaymentMethodDetails;
import com.jalvivio.client.android.api.SpreedlyAPIResponse;
import com.jalvivio.client.android.api.TransactionDetails;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SpreedlyAPIResponseJSON implements Serializable {
	/**
	 * Constant for serialization version number
	 */
	private static final long serialVersionUID = 8879651335542544520L;

	/**
	 * Returns null for null input. Otherwise it returns a response object whose transaction stays
	 * unset when the JSON has no transaction object. The only JSONException comes from the
	 * payment_method lookup.
	 */
	public static SpreedlyAPIResponse fromJSON(JSONObject json)
			throws JSONException {
		if (json == null) {
			return null;
		}
		SpreedlyAPIResponse spreedlyAPIResponse = new SpreedlyAPIResponse();
		// optInt yields 0 when status is absent or not numeric, so a missing status looks the same
		// as an explicit 0.
		spreedlyAPIResponse.setStatus(json.optInt("status"));
		JSONObject transactionJSON = json
				.optJSONObject("transaction");
		// optJSONObject returns null both for a missing key and for a value that is not an object,
		// and either case skips the whole transaction block.
		if (transactionJSON != null) {
			TransactionDetails transactionDetails = new TransactionDetails();
			transactionDetails.setToken(transactionJSON.optString("token"));
			transactionDetails.setCreated_at(transactionJSON
					.optString("created_at"));
			transactionDetails.setUpdated_at(transactionJSON
					.optString("updated_at"));
			// Missing succeeded and retained flags become false through optBoolean.
			transactionDetails.isSucceeded(transactionJSON
					.optBoolean("succeeded"));
			transactionDetails.setTransaction_type(transactionJSON
					.optString("transaction_type"));
			transactionDetails.isRetained(transactionJSON
					.optBoolean("retained"));
			transactionDetails.setMessage(transactionJSON.optString("message"));
			transactionDetails.setMessage_key(transactionJSON
					.optString("message_key"));
			
		PaymentMethodDetails paymentMethodDetails = new PaymentMethodDetails();
		// Unlike the opt calls, getJSONObject throws JSONException when payment_method is missing
		// or not an object. A transaction without one therefore makes the whole method fail
		// instead of returning a partial response.
		JSONObject paymentMethodJSON = transactionJSON.getJSONObject("payment_method");
		paymentMethodDetails.setToken(paymentMethodJSON
				.optString("token"));
		paymentMethodDetails.setData(paymentMethodJSON.optString(""));
		paymentMethodDetails.setMetadata(paymentMethodJSON.optString(""));
		paymentMethodDetails.setStorage_state(paymentMethodJSON
				.optString("storage_state"));
		paymentMethodDetails.setEmail(paymentMethodJSON.optString("email"));
		paymentMethodDetails.setCreated_at(paymentMethodJSON
				.optString("created_at"));
		paymentMethodDetails.setUpdated_at(paymentMethodJSON
				.optString("updated_at"));
		paymentMethodDetails.setPayment_method_type(paymentMethodJSON
				.optString("payment_method_type"));
		paymentMethodDetails.setFirst_name(paymentMethodJSON
				.optString("first_name"));
		paymentMethodDetails.setLast_name(paymentMethodJSON
				.optString("last_name"));
		paymentMethodDetails.setFull_name(paymentMethodJSON
				.optString("full_name"));
		paymentMethodDetails.setCard_type(paymentMethodJSON
				.optString("card_type"));
		paymentMethodDetails.setLast_four_digits(paymentMethodJSON
				.optString("last_four_digits"));
		paymentMethodDetails.setFirst_six_digits(paymentMethodJSON
				.optString("first_six_digits"));
		// Expiry month and year default to 0 when absent, so a month of 0 means the field was not
		// sent.
		paymentMethodDetails.setMonth(paymentMethodJSON.optInt("month"));
		paymentMethodDetails.setYear(paymentMethodJSON.optInt("year"));
		paymentMethodDetails
				.setAddress1(paymentMethodJSON.optString("address1"));
		paymentMethodDetails
				.setAddress2(paymentMethodJSON.optString("address2"));
		paymentMethodDetails.setCity(paymentMethodJSON.optString("city"));
		paymentMethodDetails.setState(paymentMethodJSON.optString("state"));
		paymentMethodDetails.setZip(paymentMethodJSON.optString("zip"));
		paymentMethodDetails.setCountry(paymentMethodJSON.optString("country"));
		paymentMethodDetails.setPhone_number(paymentMethodJSON
				.optString("phone_number"));
		// The JSON key is eligible_for_card_updater, without the Is_ prefix the setter carries;
		// the key, not the setter name, must match the payload.
		paymentMethodDetails
				.setIs_eligible_for_card_updater(paymentMethodJSON
						.optBoolean("eligible_for_card_updater"));
		paymentMethodDetails.setShipping_address1(paymentMethodJSON
				.optString("shipping_address1"));
		paymentMethodDetails.setShipping_address2(paymentMethodJSON
				.optString("shipping_address2"));
		paymentMethodDetails.setShipping_city(paymentMethodJSON
				.optString("shipping_city"));
		paymentMethodDetails.setShipping_state(paymentMethodJSON
				.optString("shipping_state"));
		paymentMethodDetails.setShipping_zip(paymentMethodJSON
				.optString("shipping_zip"));
		paymentMethodDetails.setShipping_country(paymentMethodJSON
				.optString("shipping_country"));
		paymentMethodDetails.setShipping_phone_number(paymentMethodJSON
				.optString("shipping_phone_number"));
		paymentMethodDetails
				.setCompany(paymentMethodJSON.optString("company"));
		paymentMethodDetails.setVerification_value(paymentMethodJSON
				.optString("verification_value"));
		paymentMethodDetails.setNumber(paymentMethodJSON.optString("number"));
		paymentMethodDetails.setFingerprint(paymentMethodJSON
				.optString("fingerprint"));

		// Linking happens only after the strict payment_method read has succeeded, so a returned
		// response never holds a transaction without its payment details.
		transactionDetails.setPayment_method(paymentMethodDetails);
		spreedlyAPIResponse.setTransaction(transactionDetails);
		}
		return spreedlyAPIResponse;
	}

}
