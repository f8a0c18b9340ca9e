/*
 * Reads an ItemizedTotals record from JSON; null input gives null. id, itemizer type and total all
 * stay as trimmed strings, so total is not parsed as a number here.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ItemizedTotals;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemizedTotalsJSON {

	public static ItemizedTotals fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		ItemizedTotals obj = new ItemizedTotals();

		obj.setId(JSONUtil.optString(json, "id"));
		obj.setItemizerType(JSONUtil.optString(json, "itemizerType"));
		obj.setTotal(JSONUtil.optString(json, "total"));

		return obj;
	}
}
