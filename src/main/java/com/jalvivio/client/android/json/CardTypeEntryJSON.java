/*
 * Reads a card type code and label. A missing key gives "" via optString, and there is no null
 * check on the input object.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.CardTypeEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class CardTypeEntryJSON {

	public static CardTypeEntry fromJSON(final JSONObject jsonCardTypeEntry) throws JSONException {

		CardTypeEntry cardTypeEntryModel = new CardTypeEntry();
		cardTypeEntryModel.setCode(jsonCardTypeEntry.optString("code"));
		cardTypeEntryModel.setLabel(jsonCardTypeEntry.optString("label"));

		return cardTypeEntryModel;

	}
}
