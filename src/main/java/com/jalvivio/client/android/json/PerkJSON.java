package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Perk;

import org.json.JSONException;
import org.json.JSONObject;

public class PerkJSON
{
	/**
	 * @param JSON object
	 * @return Perk object
	 * @throws JSONException
	 */
	public static Perk fromJSON(JSONObject json) throws JSONException
	{
		// A null input gives a null Perk rather than an empty one, so callers must handle null.
		if (json == null) 	/**pre-null check to see if the json obj is null */
			return null;
		
		Perk perk = new Perk();
		perk.setCode(JSONUtil.optLong(json, "code"));
		perk.setLabel(JSONUtil.optString(json, "label"));
		
		return perk;
	}

	/**
	 * @param Perk
	 * @return JSONObject
	 * @throws JSONException
	 */
	public static JSONObject toJSON(Perk perk) throws JSONException
	{
		JSONObject json = new JSONObject();
		// code is mandatory on output. putOpt would silently drop a null, so it is rejected here
		// instead.
		if(perk.getCode() == null)
			throw new org.json.JSONException("Perk.code may not be null");
		json.putOpt("code", perk.getCode());
		json.putOpt("label", perk.getLabel());
		return json;
	}
}
