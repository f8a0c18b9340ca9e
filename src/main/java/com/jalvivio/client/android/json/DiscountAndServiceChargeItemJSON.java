/*
 * Builds a DiscountAndServiceChargeItem from one JSON object, and CheckItemJSON calls it for each
 * entry of a check item's "discounts" array. Every field is copied only when JSONUtil yields
 * non-null, so absent keys leave the item's defaults. A null input returns null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.DiscountAndServiceChargeItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief   This class will parse/construct the JSON to the business objects
 */
public class DiscountAndServiceChargeItemJSON {
	/**
	 * @param jsonObject
	 * @return DiscountAndServiceChargeItem
	 * @throws JSONException
	 */
	public static DiscountAndServiceChargeItem fromJSON(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		DiscountAndServiceChargeItem discountAndServiceChargeItem = new DiscountAndServiceChargeItem();

		// price and quantity are kept as strings, so no numeric parsing or rounding happens here.
		if (JSONUtil.optString(jsonObject, "price") != null) {
			discountAndServiceChargeItem.setPrice(JSONUtil.optString(jsonObject, "price"));
		}
		if (JSONUtil.optString(jsonObject, "itemId") != null) {
			discountAndServiceChargeItem.setItemId(JSONUtil.optString(jsonObject, "itemId"));
		}
		if (JSONUtil.optString(jsonObject, "name") != null) {
			discountAndServiceChargeItem.setName(JSONUtil.optString(jsonObject, "name"));
		}
		if (JSONUtil.optString(jsonObject, "type") != null) {
			discountAndServiceChargeItem.setType(JSONUtil.optString(jsonObject, "type"));
		}
		// isTaxable and isVoided come through as Boolean, and the null test keeps a missing flag
		// from being set to null.
		if (JSONUtil.optBoolean(jsonObject, "isTaxable") != null) {
			discountAndServiceChargeItem.setIsTaxable(JSONUtil.optBoolean(jsonObject, "isTaxable"));
		}
		if (JSONUtil.optBoolean(jsonObject, "isVoided") != null) {
			discountAndServiceChargeItem.setIsVoided(JSONUtil.optBoolean(jsonObject, "isVoided"));
		}

		if (JSONUtil.optString(jsonObject, "quantity") != null) {
			discountAndServiceChargeItem.setQuantity(JSONUtil.optString(jsonObject, "quantity"));
		}
		if (JSONUtil.optString(jsonObject, "referenceLine") != null) {
			discountAndServiceChargeItem.setReferenceLine(JSONUtil.optString(jsonObject, "referenceLine"));
		}
		// seat is the only numeric field, read as a Long.
		if (JSONUtil.optLong(jsonObject, "seat") != null) {
			discountAndServiceChargeItem.setSeat(JSONUtil.optLong(jsonObject, "seat"));
		}

		return discountAndServiceChargeItem;
	}
}
