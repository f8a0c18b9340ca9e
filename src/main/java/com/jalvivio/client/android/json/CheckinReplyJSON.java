/*
 * Converts a CheckinReply to and from a flat JSON object with the same five keys in both
 * directions, so toJSON output can be read back by fromJSON.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.CheckinReply;

import org.json.JSONException;
import org.json.JSONObject;

/**
 @brief      This class will parse/construct the JSON to the business objects
 */
public class CheckinReplyJSON {

	/**
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	public static CheckinReply fromJSON(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		CheckinReply checkinReply = new CheckinReply();

		// Fields are copied without null tests, so a missing key reaches the setter as whatever
		// JSONUtil.optString returns for it.
		checkinReply.setPrintedCardNumber(JSONUtil.optString(jsonObject, "printedCardNumber"));

		checkinReply.setShortCardNumber(JSONUtil.optString(jsonObject, "shortCardNumber"));

		checkinReply.setStoreCode(JSONUtil.optString(jsonObject, "storeCode"));

		checkinReply.setStoreName(JSONUtil.optString(jsonObject, "storeName"));

		checkinReply.setExpirationTime(JSONUtil.optString(jsonObject, "expirationTime"));

		return checkinReply;
	}

	// fromJSON (end)

	/**
	 * 
	 * @param checkinReply
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject toJSON(CheckinReply checkinReply) throws JSONException {
		// Requires a non-null checkinReply. putOpt skips null values, so a null field is left out
		// of the JSON rather than written as a JSON null.
		JSONObject jsonObject = new JSONObject();
		jsonObject.putOpt("printedCardNumber", checkinReply.getPrintedCardNumber());

		jsonObject.putOpt("shortCardNumber", checkinReply.getShortCardNumber());

		jsonObject.putOpt("storeCode", checkinReply.getStoreCode());

		jsonObject.putOpt("storeName", checkinReply.getStoreName());

		jsonObject.putOpt("expirationTime", checkinReply.getExpirationTime());
		return jsonObject;
	}
	// toJSON (end)

}
