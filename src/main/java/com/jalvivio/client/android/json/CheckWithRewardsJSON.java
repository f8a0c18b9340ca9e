/*
 * Builds a CheckWithRewards from a JSON object. Available rewards are parsed element by element
 * through AvailableRewardsJSON, baseTipAmount is copied, and the nested "check" object goes to
 * OpenCheckJSON.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.AvailableRewards;
import com.jalvivio.client.android.api.CheckWithRewards;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 @brief      This class will parse/construct the JSON to the business objects
 */
public class CheckWithRewardsJSON {

	/**
	 * @param jsonObject
	 * @return CheckWithRewards
	 * @throws JSONException
	 */
	public static CheckWithRewards fromJSON(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		CheckWithRewards checkWithRewards = new CheckWithRewards();

		// Rewards are parsed first, but a missing or non-object "check" key makes getJSONObject
		// throw JSONException further down. The caller then gets the exception and no partial
		// object.
		JSONArray availableRewardsArray = jsonObject.optJSONArray("availableRewards");
		if (availableRewardsArray != null) {
			List<AvailableRewards> listAvailableRewards = new ArrayList<AvailableRewards>();
			for (int i = 0; i < availableRewardsArray.length(); i++) {
				listAvailableRewards.add(AvailableRewardsJSON.fromJSON(availableRewardsArray.optJSONObject(i)));
			}
			checkWithRewards.setAvailableRewards(listAvailableRewards);
		}

		// Set without a null test, so whatever JSONUtil returns for a missing key reaches the
		// setter.
		checkWithRewards.setbaseTipAmount(JSONUtil.optString(jsonObject, "baseTipAmount"));

		// OpenCheckJSON
		checkWithRewards.setCheck(OpenCheckJSON.fromJSON(jsonObject.getJSONObject("check")));

		return checkWithRewards;
	}

}
