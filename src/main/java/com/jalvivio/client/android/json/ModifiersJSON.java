/*
 * Reads one Modifiers entry of a check line: identity, seat, quantity and price strings, voided
 * and taxable flags, and nested category and discount lists parsed by CategoriesJSON and
 * DiscountJSON. Quantity and prices are kept as trimmed text, not numbers.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Categories;
import com.jalvivio.client.android.api.Discount;
import com.jalvivio.client.android.api.Modifiers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifiersJSON {

	public static Modifiers fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		Modifiers obj = new Modifiers();

		obj.setItemId(JSONUtil.optString(json, "itemId"));
		obj.setName(JSONUtil.optString(json, "name"));
		// seat must be integer text: "2" gives 2, while "A" gives null.
		obj.setSeat(JSONUtil.optLong(json, "seat"));

		// referenceLine and fullPrice are assigned only when present and non-blank. Otherwise any
		// default already on the Modifiers object is left untouched.
		if (JSONUtil.optString(json, "referenceLine") != null) {

			obj.setReferenceLine(JSONUtil.optString(json, "referenceLine"));
		}
		obj.setQuantity(JSONUtil.optString(json, "quantity"));

		// A missing array leaves categories unset, while an empty one gives an empty list.
		// Discounts below follow the same rule.
		JSONArray arr = json.optJSONArray("categories");
		if (arr != null) {
			List<Categories> list = new ArrayList<Categories>();
			for (int i = 0; i < arr.length(); i++) {
				list.add(CategoriesJSON.fromJSON(arr.optJSONObject(i)));
			}
			obj.setCategories(list);
		}
		obj.setIsVoided(JSONUtil.optBoolean(json, "isVoided"));
		obj.setIsTaxable(JSONUtil.optBoolean(json, "isTaxable"));
		obj.setPrice(JSONUtil.optString(json, "price"));
		if (JSONUtil.optString(json, "fullPrice") != null) {

			obj.setFullPrice(JSONUtil.optString(json, "fullPrice"));
		}

		JSONArray dis = json.optJSONArray("discounts");
		if (dis != null) {
			List<Discount> arl = new ArrayList<Discount>();
			for (int i = 0; i < dis.length(); i++) {
				arl.add(DiscountJSON.fromJSON(dis.optJSONObject(i)));
			}
			obj.setDiscount(arl);
		}

		return obj;
	}

}
