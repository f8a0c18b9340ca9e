package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ChoiceItems;

import org.json.JSONObject;

/**
 @brief      This class will parse/construct the JSON to the business objects
 */
public class ChoiceItemJSON {

	/**
	 * @param jsonObject
	 * @return ChoiceItems
	 */
	public static ChoiceItems fromJSON(JSONObject jsonObject) {
		// There is no null check here, so a null input relies on how JSONUtil handles a null
		// object.
		ChoiceItems choiceItems = new ChoiceItems();
		choiceItems.setCode(JSONUtil.optLong(jsonObject, "code"));
		// Only the label is guarded; code and value are set even when absent.
		if (JSONUtil.optString(jsonObject, "label") != null) {
			choiceItems.setLabel(JSONUtil.optString(jsonObject, "label"));
		}
		choiceItems.setValue(JSONUtil.optString(jsonObject, "value"));

		return choiceItems;
	}

}
