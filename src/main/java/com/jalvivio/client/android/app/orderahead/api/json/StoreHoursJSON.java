/*
 * Reads the calendar array of a store-hours response and maps each entry through StoreHourJSON,
 * keeping array order; a missing calendar gives an empty list.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.StoreHour;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreHoursJSON {

	public static List<StoreHour> fromJSON(JSONObject json) {
		List<StoreHour> storeHours=new ArrayList<StoreHour>();			
		JSONArray jsonArray = json.optJSONArray("calendar");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonStoreHour = jsonArray.optJSONObject(i);
				StoreHour storeHour = StoreHourJSON.fromJSON(jsonStoreHour);
				storeHours.add(storeHour);
			}
		}
		return storeHours;
	}

}
