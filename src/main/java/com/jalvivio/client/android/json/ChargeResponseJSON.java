/*
 * Reads a charge result into ChargeResponse using the same keys as ChargeHistoryResponseJSON. Only
 * the amount is mandatory.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ChargeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResponseJSON {

	public static ChargeResponse fromJSON(final JSONObject jsonChargeResponse) throws JSONException {

		ChargeResponse chargeResponse = new ChargeResponse();

		chargeResponse.setTransactionDatetime(jsonChargeResponse.optString("transactionDatetime"));
		chargeResponse.setTransactionState(jsonChargeResponse.optString("transactionState"));
		// A missing processor code reads as 0, so 0 cannot be told apart from an absent code.
		chargeResponse.setProcessorResponseCode(jsonChargeResponse.optLong("processorResponseCode"));
		chargeResponse.setProcessorResponseMessage(jsonChargeResponse.optString("processorResponseMessage"));
		chargeResponse.setProcessorReferenceNumber(jsonChargeResponse.optString("processorReferenceNumber"));
		chargeResponse.setAuthCode(jsonChargeResponse.optString("authCode"));
		// Throws JSONException when "amount" is missing or not a number, which aborts the whole
		// conversion.
		chargeResponse.setAmount(jsonChargeResponse.getDouble("amount"));
		chargeResponse.setCardType(jsonChargeResponse.optString("cardType"));
		chargeResponse.setLastFour(jsonChargeResponse.optString("lastFour"));
		chargeResponse.setExpDate(jsonChargeResponse.optString("expDate"));

		return chargeResponse;
	}

}
