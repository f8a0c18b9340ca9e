package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.GeoRegions;
import com.jalvivio.client.android.api.RegionDefinitions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionDefinitionsJSON
{
	/**Convert RegionDefinitions object from json
	 * @param JSON object
	 * @return RegionDefinitions object
	 * @throws JSONException 
	 */
	public static RegionDefinitions fromJSON(JSONObject json) throws JSONException
	{
		// A null input returns null.
		if (json == null) 	/**pre-null check to see if the json obj is null */
			return null;

		RegionDefinitions regionDefinitions = new RegionDefinitions();
		
		regionDefinitions.setRegionEventAccessToken(JSONUtil.optString(json, "regionEventAccessToken"));
		JSONArray regionsArray = json.optJSONArray("geoRegions");
		if(regionsArray != null)
		{
			List<GeoRegions> gRegionsList = new ArrayList<GeoRegions>();
			// The list is attached before it is filled. The same reference is then populated, so
			// the object sees every region. A missing geoRegions leaves the field unset.
			regionDefinitions.setGeoRegions(gRegionsList);
			
			for(int i=0;i<regionsArray.length();i++)
			{
				JSONObject region = regionsArray.optJSONObject(i); 
				gRegionsList.add(GeoRegionsJSON.fromJSON(region));
			}
		}
		return regionDefinitions;
	}
}
