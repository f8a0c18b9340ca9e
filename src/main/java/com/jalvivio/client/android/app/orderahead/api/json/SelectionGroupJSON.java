/*
 * Maps one selection group JSON object to a SelectionGroup, copying its scalar fields and building
 * its sub-items through SubItemsJSON. Selection and quantity limits are kept as strings.
 * SubItemsJSON maps nested selectionGroups back through this class, so the recursion follows the
 * nesting of the JSON.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectionGroupJSON {

	public static SelectionGroup fromJSON(JSONObject json) {
		SelectionGroup selectionGroup = new SelectionGroup();
		selectionGroup.setName(json.optString("name"));
		selectionGroup.setSequence(json.optInt("sequence"));
		selectionGroup.setDisallowFrontEnd(json.optInt("disallowFrontEnd"));
		selectionGroup.setDisallowBackEnd(json.optInt("disallowBackEnd"));
		selectionGroup.setInputType(json.optString("inputType"));
		selectionGroup.setMaxSelections(json.optString("maxSelections"));
		selectionGroup.setMinSelections(json.optString("minSelections"));
		selectionGroup.setMaxQuanity(json.optString("maxQuanity"));
		selectionGroup.setMinQuanity(json.optString("minQuanity"));
		List<SubItems> subItemsList=new ArrayList<SubItems>();
		JSONArray jsonArray1 = json.optJSONArray("subItems");
		if (jsonArray1!= null) {
			if (jsonArray1.length() > 0) {
				for (int i = 0; i < jsonArray1.length(); i++) {
					// SubItemsJSON.fromJSON reads fields from the element directly, so each
					// element is expected to be a JSON object.
					JSONObject jsonS = jsonArray1.optJSONObject(i);
					SubItems selection = SubItemsJSON.fromJSON(jsonS);
					subItemsList.add(selection);
				}
			}
		}
		// A missing or empty subItems array leaves an empty list here, not null.
		selectionGroup.setSubItems(subItemsList);
		return selectionGroup;
	}

}
