/*
 * Reads an authentication method description: its type, whether confirmation is required, and the
 * lists of required and optional field names. Each list is copied string by string from its JSON
 * array.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.AuthenticationMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationMethodJSON {

	public static AuthenticationMethod fromJSON(final JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		AuthenticationMethod result = new AuthenticationMethod();
		// optBoolean gives false when "confirmationRequired" is missing.
		result.setConfirmationRequired(jsonObject.optBoolean("confirmationRequired"));
		result.setType(JSONUtil.optString(jsonObject, "type"));


		JSONArray jsonRequireFields = jsonObject.optJSONArray("requiredFields");
		
		// The list is only set when the array exists. A missing array leaves requiredFields at the
		// model's default, while [] sets an empty list.
		if (jsonRequireFields != null) {
			List<String> requiredFields = new ArrayList<String>(); 
			for (int i=0; i < jsonRequireFields.length(); i++) {
				requiredFields.add(jsonRequireFields.getString(i));
			}
			result.setRequiredFields(requiredFields);
		}
		
		JSONArray jsonOptionalFields = jsonObject.optJSONArray("optionalFields");
		
		// Same rule for optional fields: an absent array leaves the property untouched.
		if (jsonOptionalFields != null) {
			List<String> optionalFields = new ArrayList<String>(); 
			for (int i=0; i < jsonOptionalFields.length(); i++) {
				optionalFields.add(jsonOptionalFields.getString(i));
			}
			result.setOptionalFields(optionalFields);
		}
		
		return result;
		
	}
	
}
