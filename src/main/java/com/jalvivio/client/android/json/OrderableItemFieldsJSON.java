/*
 * Reads one orderable item, storing the code key as the item id along with the trimmed name, and
 * logs both at error level; null input gives null.
 */
package com.jalvivio.client.android.json;

import android.util.Log;

import com.jalvivio.client.android.api.OrderableItemNames;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderableItemFieldsJSON {

	public static OrderableItemNames fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		OrderableItemNames obj = new OrderableItemNames();

		obj.setItemId(JSONUtil.optString(json, "code"));
		obj.setName(JSONUtil.optString(json, "name"));
		Log.e("name and Id", "get name" + obj.getName() + "get itemId" + obj.getItemId());
		return obj;
	}

}
