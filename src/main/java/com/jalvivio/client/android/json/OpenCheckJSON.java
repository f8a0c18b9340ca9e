/*
 * Assembles a Check from its header, line items and totals, delegating each part to
 * CheckHeaderJSON, ItemsJSON and TotalAmountJSON.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Check;
import com.jalvivio.client.android.api.Items;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenCheckJSON {

	public static Check fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		Check obj = new Check();

		obj.setHeaderInfo(CheckHeaderJSON.fromJSON(json.optJSONObject("header")));
		JSONArray itemsArray = json.optJSONArray("items");
		if (itemsArray != null) {
			List<Items> list = new ArrayList<Items>();
			for (int i = 0; i < itemsArray.length(); i++) {
				// Element order is kept. An element that is not an object becomes a null entry,
				// because ItemsJSON returns null for null input.
				list.add(ItemsJSON.fromJSON(itemsArray.optJSONObject(i)));
			}
			obj.setItems(list);
		}
		obj.setTotals(TotalAmountJSON.fromJSON(json.optJSONObject("totals")));

		return obj;
	}

}
