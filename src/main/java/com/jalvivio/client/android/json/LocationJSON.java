/*
 * Converts between Store objects and location JSON. The address goes through AddressJSON, and
 * latitude, longitude and distance are read as Doubles.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Store;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationJSON {

	public static Store fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		Store obj = new Store();

		obj.setName(JSONUtil.optString(json, "name"));
		obj.setCode(JSONUtil.optString(json, "code"));
		obj.setAddress(AddressJSON.fromJSON(json.optJSONObject("address")));
		obj.setHoursOfOperation(JSONUtil.optString(json, "hoursOfOperation"));
		// Coordinates are parsed from text, so "45.5" and 45.5 both work, and unparseable text
		// gives null.
		obj.setLatitude(JSONUtil.optDouble(json, "latitude"));
		obj.setLongitude(JSONUtil.optDouble(json, "longitude"));
		obj.setDistance(JSONUtil.optDouble(json, "distance"));
		// The flag is set only when the key exists, so an absent key leaves the Store's own
		// default in place instead of overwriting it with null.
		if (JSONUtil.optBoolean(json, "isPayByMobileActive") != null) {
			obj.setIsPayByMobileActive(JSONUtil.optBoolean(json, "isPayByMobileActive"));
		}
		obj.setExternalStoreNumber(JSONUtil.optString(json, "externalStoreNumber"));
		return obj;
	}

	public static JSONObject toJSON(Store in) throws JSONException {
		JSONObject json = new JSONObject();

		json.putOpt("name", in.getName());
		json.putOpt("code", in.getCode());
		// putOpt skips the key when AddressJSON.toJSON returns null, and likewise for any null
		// coordinate or distance.
		json.putOpt("address", AddressJSON.toJSON(in.getAddress()));
		json.putOpt("hoursOfOperation", in.getHoursOfOperation());
		json.putOpt("latitude", in.getLatitude());
		json.putOpt("longitude", in.getLongitude());
		json.putOpt("distance", in.getDistance());

		return json;
	}

}
