/*
 * Builds a CheckItem from one JSON object. Scalar fields are copied directly, and each element of
 * the "categories", "modifiers" and "discounts" arrays is handed to CategoriesJSON, ModifiersJSON
 * and DiscountAndServiceChargeItemJSON. Scalar fields go through JSONUtil and are set only when
 * the lookup yields non-null, so absent values leave the CheckItem's own defaults. A null input
 * returns null rather than an empty item.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Categories;
import com.jalvivio.client.android.api.CheckItem;
import com.jalvivio.client.android.api.DiscountAndServiceChargeItem;
import com.jalvivio.client.android.api.Modifiers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 @brief      This class will parse/construct the JSON to the business objects
 */
public class CheckItemJSON {

	/**
	 * @param jsonObject
	 * @return CheckItem
	 * @throws JSONException
	 */
	public static CheckItem fromJSON(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		CheckItem checkItem = new CheckItem();

		// Each scalar field is looked up twice, once to test and once to set. A null result skips
		// the setter instead of overwriting the default with null.
		if (JSONUtil.optString(jsonObject, "type") != null) {
			checkItem.setType(JSONUtil.optString(jsonObject, "type"));
		}

		if (JSONUtil.optString(jsonObject, "itemId") != null) {
			checkItem.setItemId(JSONUtil.optString(jsonObject, "itemId"));
		}
		if (JSONUtil.optString(jsonObject, "name") != null) {
			checkItem.setName(JSONUtil.optString(jsonObject, "name"));
		}
		// seat is read as a Long, while quantity and price are kept as strings.
		if (JSONUtil.optLong(jsonObject, "seat") != null) {
			checkItem.setSeat(JSONUtil.optLong(jsonObject, "seat"));
		}
		if (JSONUtil.optString(jsonObject, "referenceLine") != null) {
			checkItem.setReferenceLine(JSONUtil.optString(jsonObject, "referenceLine"));
		}
		if (JSONUtil.optString(jsonObject, "quantity") != null) {
			checkItem.setQuantity(JSONUtil.optString(jsonObject, "quantity"));
		}
		if (JSONUtil.optBoolean(jsonObject, "isTaxable") != null) {
			checkItem.setIsTaxable(JSONUtil.optBoolean(jsonObject, "isTaxable"));
		}
		if (JSONUtil.optBoolean(jsonObject, "isVoided") != null) {
			checkItem.setIsVoided(JSONUtil.optBoolean(jsonObject, "isVoided"));
		}
		if (JSONUtil.optString(jsonObject, "price") != null) {
			checkItem.setPrice(JSONUtil.optString(jsonObject, "price"));
		}
		// Parse the categories array
		JSONArray categoriesJSONArray = jsonObject.optJSONArray("categories");
		if (categoriesJSONArray != null) {
			List<Categories> listModifiers = new ArrayList<Categories>();
			// optJSONObject yields null for an element that is not an object, and that null is
			// handed to CategoriesJSON.fromJSON as is.
			for (int i = 0; i < categoriesJSONArray.length(); i++) {
				listModifiers.add(CategoriesJSON.fromJSON(categoriesJSONArray.optJSONObject(i)));
			}
			// The list is set only when the key holds an array. An empty array gives an empty
			// list, and a missing key leaves categories unset.
			checkItem.setCategories(listModifiers);
		}
		// Parse the Modifiers array
		JSONArray modifiersJSONArray = jsonObject.optJSONArray("modifiers");
		if (modifiersJSONArray != null) {
			List<Modifiers> listModifiers = new ArrayList<Modifiers>();
			for (int i = 0; i < modifiersJSONArray.length(); i++) {
				listModifiers.add(ModifiersJSON.fromJSON(modifiersJSONArray.optJSONObject(i)));
			}
			checkItem.setModifiers(listModifiers);
		}

		// Parse the DiscountAndServiceChargeItem array
		JSONArray discountAndServiceChargeItemJSONArray = jsonObject.optJSONArray("discounts");
		if (discountAndServiceChargeItemJSONArray != null) {
			List<DiscountAndServiceChargeItem> listDiscountAndServiceChargeItem = new ArrayList<DiscountAndServiceChargeItem>();
			for (int i = 0; i < discountAndServiceChargeItemJSONArray.length(); i++) {

				// DiscountAndServiceChargeItemJSON.fromJSON returns null for a null element, so a
				// non-object entry in "discounts" becomes a null in the list rather than being
				// dropped.
				listDiscountAndServiceChargeItem.add(DiscountAndServiceChargeItemJSON
						.fromJSON(discountAndServiceChargeItemJSONArray.optJSONObject(i)));
			}
			checkItem.setDiscount(listDiscountAndServiceChargeItem);
		}
		if (JSONUtil.optString(jsonObject, "fullPrice") != null) {
			checkItem.setFullPrice(JSONUtil.optString(jsonObject, "fullPrice"));
		}
		return checkItem;
	}

}
