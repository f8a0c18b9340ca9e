/*
 * Reads a named category and its orderable items. categoryId is taken from the code key, and each
 * item goes to OrderableItemFieldsJSON. Intermediate values, including the raw items array, are
 * written to the error log as it runs.
 */
package com.jalvivio.client.android.json;

import android.util.Log;

import com.jalvivio.client.android.api.NeedSomethingItems;
import com.jalvivio.client.android.api.OrderableItemNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedSomethingItemsJSON {

	public static NeedSomethingItems fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		NeedSomethingItems obj = new NeedSomethingItems();

		obj.setCategoryId(JSONUtil.optString(json, "code"));
		Log.e("aiiii Items", "" + obj.getCategoryId());
		Log.e("code and name", "Code" + JSONUtil.optString(json, "code") + "Name" + JSONUtil.optString(json, "name"));
		obj.setName(JSONUtil.optString(json, "name"));
		JSONArray itemsArray = json.optJSONArray("items");
		Log.e("arrrayes", "" + itemsArray);
		if (itemsArray != null) {
			List<OrderableItemNames> items = new ArrayList<OrderableItemNames>();

			for (int i = 0; i < itemsArray.length(); i++) {
				// getJSONObject throws JSONException when an element is not an object. That aborts
				// the whole parse, unlike the optJSONObject reads used by the other list parsers.
				items.add(OrderableItemFieldsJSON.fromJSON(itemsArray.getJSONObject(i)));

			}
			obj.setPosOrableItems(items);
		}

		return obj;
	}

}
