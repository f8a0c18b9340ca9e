/*
 * Converts card numbers between JSON and CardInformation. Reading tolerates missing values, but
 * writing requires a printed card number.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.CardInformation;

import org.json.JSONException;
import org.json.JSONObject;

public class CardInformationJSON {
	
	public static CardInformation fromJSON(final JSONObject cardJSON) throws JSONException {
		if (cardJSON == null) {
			return null;
		}
		
		CardInformation card = new CardInformation();
		card.setPrintedCardNumber(JSONUtil.optString(cardJSON, "printedCardNumber"));
		card.setMaskedCardNumber(JSONUtil.optString(cardJSON, "maskedCardNumber"));
		
		return card;
	}
	
	public static JSONObject toJSON(CardInformation cardInformation) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		
		// A missing printed number is reported as JSONException before anything is written. The
		// masked number stays optional and is dropped by putOpt when null.
		if (cardInformation.getPrintedCardNumber() == null) {
			throw new JSONException("CardInformation.printedCardNumber may not be null");
		}
		jsonObj.putOpt("printedCardNumber", cardInformation.getPrintedCardNumber());
		jsonObj.putOpt("maskedCardNumber", cardInformation.getMaskedCardNumber());
		return jsonObj;
	}
	
}
