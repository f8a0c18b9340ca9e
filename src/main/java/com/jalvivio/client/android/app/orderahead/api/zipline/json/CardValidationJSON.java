/*
 * Maps a card-validation response onto a CardValidation by copying its code, message, card number,
 * status and URL strings one field at a time.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.json.JSONUtil;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.CardValidation;

import org.json.JSONObject;

public class CardValidationJSON {

	//==================================================================================================================
	// Public class methods

	public static CardValidation fromJSON(JSONObject json) {
		CardValidation cardValidation = new CardValidation();

		// Every field except Message goes through the app's own JSONUtil, and Message alone uses
		// the zipline helper of the same name.
		cardValidation.setCode(JSONUtil.optString(json, "Code"));
		// The zipline helper's optString also reads a JSON null Message as null, not as "null".
		cardValidation.setMessage(com.jalvivio.client.android.zipline.helper.JSONUtil.optString(json, "Message"));
		// The key "CardNumber" feeds the setter spelled setCardnumber.
		cardValidation.setCardnumber(JSONUtil.optString(json, "CardNumber"));
		cardValidation.setStatus(JSONUtil.optString(json, "Status"));
		cardValidation.setUrl(JSONUtil.optString(json, "Url"));

		return cardValidation;
	}

}
