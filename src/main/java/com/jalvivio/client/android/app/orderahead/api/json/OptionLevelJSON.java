/*
 * Reads an option group's "option_levels" object into an OptionLevel with its name, its id and a
 * list of Levels built by LevelsJSON. Other providers get an empty OptionLevel.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.Levels;
import com.jalvivio.client.android.app.orderahead.api.model.OptionLevel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionLevelJSON {

	public static OptionLevel fromJSON(JSONObject json) {
		OptionLevel optionLevel = new OptionLevel();

		if (ApiProvider.getInstance().isOpenDiningProvider()) {
			
			optionLevel.setName(JSONUtil.optString(json, "name"));
			optionLevel.setId(JSONUtil.optString(json, "id"));
			JSONArray levelsArray = json.optJSONArray("levels");

			List<Levels> levels = new ArrayList<Levels>();

			if (levelsArray != null) {
				for (int i = 0; i < levelsArray.length(); i++) {
					levels.add(LevelsJSON.fromJSON(levelsArray
							.optJSONObject(i)));
				}
				// The levels are set only when the "levels" array exists.
				optionLevel.setLevels(levels);
			}

		}
		return optionLevel;
	}
}
