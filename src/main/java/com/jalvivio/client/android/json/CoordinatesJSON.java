/*
 * Maps Coordinates to and from a JSON object with "latitude" and "longitude" keys. fromJSON
 * returns null for a null input.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Coordinates;

import org.json.JSONException;
import org.json.JSONObject;

public class CoordinatesJSON {

	public static Coordinates fromJSON(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		Coordinates coordinates = new Coordinates();
		coordinates.setLatitude(JSONUtil.optDouble(jsonObject, "latitude"));
		coordinates.setLongitude(JSONUtil.optDouble(jsonObject, "longitude"));

		return coordinates;
	}

	public static JSONObject toJSON(Coordinates item) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// putOpt drops a null value, and a NaN or infinite Double makes it throw JSONException.
		jsonObject.putOpt("latitude", item.getLatitude());
		jsonObject.putOpt("longitude", item.getLongitude());
		return jsonObject;
	}

}
