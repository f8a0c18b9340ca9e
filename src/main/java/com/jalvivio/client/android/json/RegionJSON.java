/*
 * Writes a region as a JSON object with "regionType" and "storeCode"; putOpt leaves out either key
 * when its value is null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Region;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionJSON
{
	/**
	 * @param Region
	 * @return JSONObject
	 * @throws JSONException
	 */
	public static JSONObject toJSON(Region region) throws JSONException
	{
		JSONObject json = new JSONObject();
		json.putOpt("regionType", region.getRegionType());
		json.putOpt("storeCode", region.getStoreCode());
		return json;
	}
}
