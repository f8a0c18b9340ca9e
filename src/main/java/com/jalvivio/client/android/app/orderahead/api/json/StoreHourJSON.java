/*
 * Maps one calendar entry into a StoreHour with its label, type and list of StoreHourRange values;
 * StoreHoursJSON calls it once per entry. Each range is built by rangeFromJSON, which copies
 * start, end and weekday as strings without parsing them.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.StoreHour;
import com.jalvivio.client.android.app.orderahead.api.model.StoreHourRange;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class StoreHourJSON {

	public static StoreHour fromJSON(JSONObject json) {
		StoreHour storeHour = new StoreHour();
		storeHour.setLabel(json.optString("label"));
		storeHour.setType(json.optString("type"));
		List<StoreHourRange> rangeList = new ArrayList<StoreHourRange>();
		JSONArray rangesArray = json.optJSONArray("ranges");
		if (rangesArray != null) {
			for (int i = 0; i < rangesArray.length(); i++) {
				JSONObject rangeJSON = rangesArray.optJSONObject(i);
				rangeList.add(rangeFromJSON(rangeJSON));
			}
		}
		// A missing ranges array gives an empty range list rather than null.
		storeHour.setRange(rangeList);
		return storeHour;
	}

	public static StoreHourRange rangeFromJSON(JSONObject json) {
		StoreHourRange storeHourRange = new StoreHourRange();
		storeHourRange.setStart(json.optString("start"));
		storeHourRange.setEnd(json.optString("end"));
		storeHourRange.setWeekday(json.optString("weekday"));
		return storeHourRange;
	}

}
