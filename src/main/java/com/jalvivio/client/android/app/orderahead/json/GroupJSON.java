/*
 * Turns each element of a "groups" array into a Group whose items are read by ItemJSON from that
 * element's own "items" array.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Group;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupJSON 
{
	
	private static final String GROUPS = "groups";
	
	public static List<Group> fromJSON(JSONObject groupJSON)
	{
		Group group=null;
		List<Group> groupList = new ArrayList<Group>();
		// The "groups" array must be present, since its length is read without a null check.
		JSONArray groups=groupJSON.optJSONArray(GROUPS);
		for (int i =0;i<groups.length();i++)
		{
			JSONObject groupsJSON=groups.optJSONObject(i);
			group = new Group();
			group.setGroupItems(ItemJSON.fromJSON(groupsJSON));
			groupList.add(group);
			
		}
		return groupList;
		
	}

	

}
