/*
 * Reads one entry of a charge history into ChargeHistoryResponse, covering the transaction state
 * and time, the processor reply, the amount and the card details. Every field except the amount is
 * read leniently.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ChargeHistoryResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeHistoryResponseJSON {

	public static ChargeHistoryResponse fromJSON(final JSONObject jsonChargeHistoryResponse) throws JSONException {

		ChargeHistoryResponse chargeHistoryResponse = new ChargeHistoryResponse();

		chargeHistoryResponse.setTransactionDatetime(jsonChargeHistoryResponse.optString("transactionDatetime"));
		chargeHistoryResponse.setTransactionState(jsonChargeHistoryResponse.optString("transactionState"));
		// optLong gives 0 for a missing code and also parses numeric strings, so "05" becomes 5.
		chargeHistoryResponse.setProcessorResponseCode(jsonChargeHistoryResponse.optLong("processorResponseCode"));
		chargeHistoryResponse.setProcessorReferenceNumber(jsonChargeHistoryResponse.optString("processorReferenceNumber"));
		chargeHistoryResponse.setProcessorResponseMessage(jsonChargeHistoryResponse.optString("processorResponseMessage"));
		chargeHistoryResponse.setAuthCode(jsonChargeHistoryResponse.optString("authCode"));
		// getDouble is the one strict read: a missing or non-numeric "amount" throws JSONException
		// and no response object is returned.
		chargeHistoryResponse.setAmount(jsonChargeHistoryResponse.getDouble("amount"));
		chargeHistoryResponse.setCardType(jsonChargeHistoryResponse.optString("cardType"));
		chargeHistoryResponse.setLastFour(jsonChargeHistoryResponse.optString("lastFour"));
		chargeHistoryResponse.setExpDate(jsonChargeHistoryResponse.optString("expDate"));

		return chargeHistoryResponse;
	}

}
