package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.Group;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupJSON {

	/**
	 * Get List of Groups from json object
	 * 
	 * @param jsonObj
	 *            : jsonObj
	 * @return Get List of Groups
	 */
	public static List<Group> fromJSON(JSONObject jsonObj) {
		// Each entry of the "groups" array becomes one Group whose items come from that entry's
		// own "items" array.
		List<Group> listGroups = new ArrayList<Group>();
		// A missing "groups" key yields an empty list.
		JSONArray menuArray = jsonObj.optJSONArray(GROUPS);
		for (int i = 0; menuArray != null && i < menuArray.length(); i++) {
			JSONObject menuObj = menuArray.optJSONObject(i);
			Group group = new Group();
			group.setGroupItems(ItemJSON.fromJSON(menuObj));
			listGroups.add(group);
		}
		return listGroups;
	}

	/** Group values */
	private static final String GROUPS = "groups";
	
}
