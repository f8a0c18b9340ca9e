/*
 * Reads one selectable value's code and label, and always sets attributes to null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollmentConfigSelectionFieldValuesJSON {

	public static EnrollmentConfigSelectionFieldValues fromJSON(JSONObject jsonObject) throws JSONException
	{
		// No null test is made on jsonObject, so a null input reaches JSONUtil directly.
		EnrollmentConfigSelectionFieldValues values = new EnrollmentConfigSelectionFieldValues();

		values.setCode(JSONUtil.optString(jsonObject, "code"));
		values.setLabel(JSONUtil.optString(jsonObject, "label"));
		values.setAttributes(null);

		return values;
	}

}
