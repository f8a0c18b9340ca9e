/*
 * Builds Modifiers from an image path and an "optiongroups" array, converting each group with
 * OptionGroupJSON in array order.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.OptionGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModifiersJSON 
{
	public static Modifiers fromJSON(JSONObject object)
	{
		Modifiers modifiers=new Modifiers();
		modifiers.setImagePath(JSONUtil.optString(object, "imagepath"));
		JSONArray array=object.optJSONArray("optiongroups");
		List<OptionGroup> optionGroup =new ArrayList<OptionGroup>();
		// The null check inside the loop condition makes a missing array produce an empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object2=array.optJSONObject(i);
			optionGroup.add(OptionGroupJSON.fromJSON(object2));
		}
		modifiers.setOptionGroup(optionGroup);
		return modifiers;
		
	}

}
