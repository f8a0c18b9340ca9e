/*
 * Reads a GeoRegions value from JSON: region type and store code as trimmed strings, radius as a
 * whole number, and coordinates through CoordinatesJSON.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.GeoRegions;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoRegionsJSON {

	public static GeoRegions fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		GeoRegions obj = new GeoRegions();

		obj.setRegionType(JSONUtil.optString(json, "regionType"));
		// Radius must be integer text or an integer number. "12.5" or "far" fails Long.valueOf and
		// leaves radius null.
		obj.setRadius(JSONUtil.optLong(json, "radius"));
		obj.setStoreCode(JSONUtil.optString(json, "storeCode"));
		obj.setCoordinates(CoordinatesJSON.fromJSON(json.optJSONObject("coordinates")));
		return obj;

	}

}
