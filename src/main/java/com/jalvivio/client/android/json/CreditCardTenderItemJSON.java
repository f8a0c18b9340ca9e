/*
 * Builds a CreditCardTenderItem from a JSON object. Four card fields are copied when present, and
 * the shared tender fields are read by TenderItemDetailParamsJSON from the same object. A null
 * input returns null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.CreditCardTenderItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 @brief      This class will parse/construct the JSON to the business objects
 */
public class CreditCardTenderItemJSON {

	/**
	 * @param jsonObject
	 * @return CreditCardTenderItem
	 * @throws JSONException
	 */
	public static CreditCardTenderItem fromJSON(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		CreditCardTenderItem creditCardTenderItem = new CreditCardTenderItem();
		if (JSONUtil.optString(jsonObject, "cardholder") != null) {
			creditCardTenderItem.setCardHolder(JSONUtil.optString(jsonObject, "cardholder"));
		}
		if (JSONUtil.optString(jsonObject, "cardType") != null) {
			creditCardTenderItem.setCardType(JSONUtil.optString(jsonObject, "cardType"));
		}
		if (JSONUtil.optString(jsonObject, "expiration") != null) {
			creditCardTenderItem.setExpiration(JSONUtil.optString(jsonObject, "expiration"));
		}
		if (JSONUtil.optString(jsonObject, "iin") != null) {
			creditCardTenderItem.setIin(JSONUtil.optString(jsonObject, "iin"));
		}
		// The whole object is passed, not a nested one, so the card fields and the generic tender
		// fields sit side by side at the same level of the JSON.
		creditCardTenderItem.setTenderItem(TenderItemDetailParamsJSON.fromJSON(jsonObject));

		return creditCardTenderItem;
	}
}
