/*
 * Builds password complexity rules from optional JSON plus a minimum length supplied by the
 * caller. The length is stored as given, even when the JSON is null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.PasswordComplexity;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordComplexityFieldJson {

	public static PasswordComplexity fromJSON(JSONObject json, Long minPassLength) throws JSONException {
		PasswordComplexity obj = new PasswordComplexity();

		// With null JSON, type and the four minimums are left at the object's defaults, and only
		// the length is set.
		if (json != null) {

			obj.setType(JSONUtil.optString(json, "type"));

			// A missing, blank or non-integer count falls back to 0. For example, "two" fails
			// Integer.valueOf and becomes 0, while "2" gives 2.
			if (JSONUtil.optInteger(json, "minimumLowercase") != null) {
				obj.setMinimumLowercase(JSONUtil.optInteger(json, "minimumLowercase"));
			} else {
				obj.setMinimumLowercase(0);
			}

			if (JSONUtil.optInteger(json, "minimumUppercase") != null) {
				obj.setMinimumUppercase(JSONUtil.optInteger(json, "minimumUppercase"));
			} else {
				obj.setMinimumUppercase(0);
			}

			if (JSONUtil.optInteger(json, "minimumNumbers") != null) {
				obj.setMinimumNumbers(JSONUtil.optInteger(json, "minimumNumbers"));
			} else {
				obj.setMinimumNumbers(0);
			}

			if (JSONUtil.optInteger(json, "minimumSpecialCharacters") != null) {
				obj.setMinimumSpecialCharacters(JSONUtil.optInteger(json, "minimumSpecialCharacters"));
			} else {
				obj.setMinimumSpecialCharacters(0);
			}
		}
		obj.setMinimumPasswordLength(minPassLength);

		return obj;

	}

}
