/*
 * Reads the "fields" array of an object into a list of Fields, one per element in array order,
 * looking keys up through the public constants.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Fields;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsJSON 
{
	public static final String LABEL="label";
	public static final String MAX_LENGTH="maxlength";
	public static final String MIN_LENGTH = "minlength";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String FIELDS="fields";
	/**
	 * Key lookups are case-sensitive, so this key must be spelled "isMandatory" exactly, unlike
	 * the all-lowercase keys above.
	 */
	public static final String IS_MANDATORY="isMandatory";
   public static List<Fields> fromJSON(JSONObject fieldsJSON)
	{
	    List<Fields> lst=new ArrayList<Fields>();
	    // The array must be present and each element must be an object, since both are
	    // dereferenced without null checks.
	    JSONArray array=fieldsJSON.optJSONArray(FIELDS);
	    for(int i = 0; i < array.length(); i++){
	    	JSONObject optJSONObject = array.optJSONObject(i);
	    	Fields fields=new Fields();
	    	fields.setMandatory(optJSONObject.optBoolean(IS_MANDATORY));
	    	fields.setLabel(optJSONObject.optString(LABEL));
	    	// org.json defaults apply here: a missing maxlength or minlength gives 0, missing
	    	// strings give "", and a missing isMandatory gives false.
	    	fields.setMaxLength(optJSONObject.optLong(MAX_LENGTH));
	    	fields.setMinLength(optJSONObject.optLong(MIN_LENGTH));
	    	fields.setName(optJSONObject.optString(NAME));
	    	fields.setType(optJSONObject.optString(TYPE));
	    	lst.add(fields);
	    }
	    return lst;
		
	}

}
