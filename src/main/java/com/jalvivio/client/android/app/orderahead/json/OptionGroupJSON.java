/*
 * Maps one option group JSON object onto an OptionGroup, including its options, each built by
 * OptionsJSON. OptionsJSON calls back here for an option's "modifiers", so nested groups are read
 * recursively until an option has no modifiers array.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Option;
import com.jalvivio.client.android.app.orderahead.api.OptionGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionGroupJSON {
	public static OptionGroup fromJSON(JSONObject obj) {
		OptionGroup group = new OptionGroup();
		// A missing or blank id becomes -1 through JSONUtil.optLong.
		group.setId(JSONUtil.optLong(obj, "id"));
		group.setDescription(JSONUtil.optString(obj, "description"));
		// mandatory is set only when the key exists, so an absent key leaves the OptionGroup's own
		// default in place instead of writing null.
		if(JSONUtil.optBoolean(obj, "mandatory") != null)
		{
			group.setMandatory(JSONUtil.optBoolean(obj, "mandatory"));
		}
		JSONArray options = obj.optJSONArray("options");
		List<Option> optionLst = new ArrayList<Option>();
		if(options != null)
		{
			for(int i = 0; i < options.length(); i++) {
				JSONObject optionsobj = options.optJSONObject(i);
				optionLst.add(OptionsJSON.fromJSON(optionsobj));

			}
			
		}
		group.setOptions(optionLst);
		group.setParentChoiceId(JSONUtil.optString(obj, "parentchoiceid"));
		// Each limit below is set only when its trimmed string form is non-blank, and it is stored
		// as a string. For example, "minselects": 1 is read as "1", while a missing or blank value
		// leaves the field unset.
		if(JSONUtil.optString(obj, "minselects") != null)
		{
			group.setMinSelects(JSONUtil.optString(obj, "minselects"));
		}
		if(JSONUtil.optString(obj, "maxselects") != null)
		{
			group.setMaxSelects(JSONUtil.optString(obj, "maxselects"));
		}
		if(JSONUtil.optString(obj, "minaggregatequantity") != null)
		{
			group.setMinAggregateQuantity(JSONUtil.optString(obj, "minaggregatequantity"));
		}
		if(JSONUtil.optString(obj, "maxaggregatequantity") != null)
		{
			group.setMaxAggregateQuantity(JSONUtil.optString(obj, "maxaggregatequantity"));
		}
		if(JSONUtil.optString(obj, "minchoicequantity") != null)
		{
			group.setMinChoiceQuantity(JSONUtil.optString(obj, "minchoicequantity"));
		}
		if(JSONUtil.optString(obj, "maxchoicequantity") != null)
		{
			group.setMaxChoiceQuantity(JSONUtil.optString(obj, "maxchoicequantity"));
		}
		// The presence test uses the string form, and the value is then read as a boolean. true or
		// "true" gives TRUE, while a non-boolean string such as "yes" passes the test and is
		// stored as false.
		if(JSONUtil.optString(obj, "supportschoicequantities") != null)
		{
			group.setSupportsChoiceQuantities(JSONUtil.optBoolean(obj, "supportschoicequantities"));
		}
		
		return group;
		
	}
}
