package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.DiscountItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 @brief      This class will parse/construct the JSON to the business objects
 */
public class DiscountItemJSON {

	/**
	 * @param jsonObject
	 * @return DiscountItem
	 * @throws JSONException
	 */
	public static DiscountItem fromJSON(JSONObject jsonObject) throws JSONException {
		// A null input yields null rather than an empty discount item.
		if (jsonObject == null) {
			return null;
		}
		DiscountItem discountItem = new DiscountItem();

		// DiscountAndServiceChargeItem
		discountItem.setDiscountItem(DiscountAndServiceChargeItemJSON.fromJSON(jsonObject));

		return discountItem;
	}
}
