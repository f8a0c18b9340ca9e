/*
 * Parses the "fields" array into an EnrollmentConfig through EnrollmentConfigFieldJSON, along with
 * the reverse-enroll flag.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrollmentConfigJSON {

	public static EnrollmentConfig fromJSON(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null) {
			return null;
		}

		EnrollmentConfig config = new EnrollmentConfig();
		List<EnrollmentConfigField> listOfConfigFields;

		JSONArray fieldArr = jsonObject.optJSONArray("fields");
		// A null input, a missing "fields" array and an empty one all return null, so callers
		// cannot tell them apart. isReverseEnrollEnabled is read only when fields exist.
		if(fieldArr!=null && fieldArr.length()!=0){
			listOfConfigFields = new ArrayList<EnrollmentConfigField>();
			for(int i=0; i<fieldArr.length(); i++)
			{
				// A non-object element makes getJSONObject throw JSONException.
				listOfConfigFields.add(EnrollmentConfigFieldJSON.fromJSON(fieldArr.getJSONObject(i)));
			}
			config.setConfig(listOfConfigFields.toArray(new EnrollmentConfigField[listOfConfigFields.size()]));
			config.setReverseEnrollEnabled(JSONUtil.optBoolean(jsonObject, "isReverseEnrollEnabled"));
		}
		else{
			return null;
		}

		return config;
	}
}
