/*
 * Collects the calendar array of a response into StoreHour objects, passing each element to
 * StoreHourJSON in order.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.StoreHour;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreHoursJSON {

	public static List<StoreHour> fromJSON(JSONObject jsonObj) {
		List<StoreHour> storeHourList = new ArrayList<StoreHour>();
		// A response without "calendar" makes storeHourArray null and yields an empty list.
		JSONArray storeHourArray = jsonObj.optJSONArray("calendar");
		// The null test sits in the loop condition, so it runs before each length call and ends
		// the loop at once when the array is missing.
		for (int idx = 0; storeHourArray != null && idx < storeHourArray.length(); idx++) {
			storeHourList.add(StoreHourJSON.fromJSON(storeHourArray
					.optJSONObject(idx)));
		}
		return storeHourList;
	}
}
