/*
 * Parses one calendar entry into a StoreHour with its label, its type and a list of day ranges,
 * each range converted by rangeFromJSON.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.StoreHour;
import com.jalvivio.client.android.app.orderahead.api.StoreHourRange;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class StoreHourJSON {

	public static StoreHour fromJSON(JSONObject jsonObject) {
		StoreHour storeHour = new StoreHour();

		storeHour.setLabel(jsonObject.optString("label"));
		storeHour.setType(jsonObject.optString("type"));
		JSONArray jsonArr;
		List<StoreHourRange> range = new ArrayList<StoreHourRange>();
		// A missing ranges array leaves an empty list, and the list is set either way, so this
		// method never sets null ranges.
		jsonArr = jsonObject.optJSONArray("ranges");
		if (jsonArr != null) {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.optJSONObject(i);
				range.add(rangeFromJSON(jsonObj));
			}
		}
		storeHour.setRange(range);
		return storeHour;
	}

	public static StoreHourRange rangeFromJSON(JSONObject jsonObject) {
		StoreHourRange range = new StoreHourRange();

		// Start, end and weekday keep the response's string form.
		range.setStart(jsonObject.optString("start"));
		range.setEnd(jsonObject.optString("end"));
		range.setWeekday(jsonObject.optString("weekday"));
		return range;
	}

}
