/*
 * Turns one enrollment field description into an EnrollmentConfigField, choosing a subclass by its
 * "type". "entry" gets length limits and, for a password field, complexity rules. "selection" and
 * "multi-selection" get their value lists, and the latter also gets selection counts. Any other
 * type returns the base object with only the common fields.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.EnrollmentConfigEntryField;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.EnrollmentConfigMultiSelectionField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrollmentConfigFieldJSON {

	public static EnrollmentConfigField fromJSON(JSONObject jsonObject) throws JSONException
	{
		EnrollmentConfigField config = new EnrollmentConfigField();
		EnrollmentConfigEntryField entryConfig;
		EnrollmentConfigSelectionField selectionConfig;
		EnrollmentConfigMultiSelectionField multiSelectionConfig;
		List<EnrollmentConfigSelectionFieldValues> listOfValues;

		config.setField(JSONUtil.optString(jsonObject, "field"));
		config.setLabel(JSONUtil.optString(jsonObject, "label"));
		config.setRequired(JSONUtil.optBoolean(jsonObject, "required"));
		config.setType(JSONUtil.optString(jsonObject, "type"));
		config.setSetOnce(JSONUtil.optBoolean(jsonObject, "setOnce"));
		// The raw maxLength is stored on the base field here, before the entry branch applies its
		// default of 50.
		config.setMaxLengthField(JSONUtil.optInteger(jsonObject, "maxLength"));

		Long minLen = JSONUtil.optLong(jsonObject, "minLength");
		Long maxLen = JSONUtil.optLong(jsonObject, "maxLength");
		Long minSelect = JSONUtil.optLong(jsonObject, "minSelect");
		Long maxSelect = JSONUtil.optLong(jsonObject, "maxSelect");

		// "entry" is matched case-sensitively while the selection types below ignore case, so a
		// type of "Entry" falls through to the plain base object.
		if(config.getType().equals("entry")) {
			entryConfig = new EnrollmentConfigEntryField(config);

			entryConfig.setPattern(JSONUtil.optString(jsonObject, "pattern"));

			// A zero or missing minLength becomes 0, and maxLength likewise becomes 50. So
			// {"maxLength": 0} and no maxLength both give 50, while 20 stays 20.
			if(minLen != null && minLen != 0)
			{
				entryConfig.setMinLength(JSONUtil.optLong(jsonObject, "minLength"));
			}
			else
			{
				entryConfig.setMinLength((long) 0);
			}

			if(maxLen != null && maxLen != 0)
			{
				entryConfig.setMaxLength(JSONUtil.optLong(jsonObject, "maxLength"));
			}
			else
			{
				entryConfig.setMaxLength((long) 50);
			}

			// The complexity parser receives the raw minLength, which can be null, not the 0
			// default chosen above.
			if(config.getField().equalsIgnoreCase("password")){
				if (jsonObject.optJSONObject("complexity") != null){
					entryConfig.setPasswordComplexity(PasswordComplexityFieldJson.fromJSON(jsonObject.getJSONObject("complexity"),JSONUtil.optLong(jsonObject, "minLength")));							
				} else {
					entryConfig.setPasswordComplexity(PasswordComplexityFieldJson.fromJSON(null,JSONUtil.optLong(jsonObject, "minLength")));
				}
			}

			return entryConfig;
		}

		else if(config.getType().equalsIgnoreCase("selection") || config.getType().equalsIgnoreCase("multi-selection"))
		{
			selectionConfig = new EnrollmentConfigSelectionField(config);
			// parse the values

			final JSONArray values = jsonObject.optJSONArray("values");
			// getJSONObject throws JSONException for a non-object element. An empty or missing
			// "values" array gives null values rather than an empty array.
			if(values!=null && values.length()!=0){
				listOfValues = new ArrayList<EnrollmentConfigSelectionFieldValues>();
				for(int i=0; i<values.length(); i++)
				{
					listOfValues.add(EnrollmentConfigSelectionFieldValuesJSON.fromJSON(values.getJSONObject(i)));
				}

				selectionConfig.setValues(listOfValues.toArray(new EnrollmentConfigSelectionFieldValues[listOfValues.size()]));
			}
			else{
				selectionConfig.setValues(null);
			}

			if(config.getType().equalsIgnoreCase("multi-selection")){
				// The multi-selection object wraps the already filled selection object. minSelect
				// and maxSelect are set only when non-zero and are otherwise left at that type's
				// defaults.
				multiSelectionConfig = new EnrollmentConfigMultiSelectionField(selectionConfig);
				if(maxSelect != null && maxSelect != 0){
					multiSelectionConfig.setMaxSelect(JSONUtil.optLong(jsonObject, "maxSelect"));
				}
				if(minSelect != null && minSelect != 0){
					multiSelectionConfig.setMinSelect(JSONUtil.optLong(jsonObject, "minSelect"));
				}
				return multiSelectionConfig;
			}
			else{
				return selectionConfig;
			}
		}
		else
			return config;
	}
}
