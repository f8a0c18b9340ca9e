/*
 * Builds a MenuItem by handing the whole line object to CheckItemJSON, which supplies its
 * parameters; null input gives null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.MenuItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuItemJSON {

	public static MenuItem fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		MenuItem obj = new MenuItem();

		obj.setMenuItemParams(CheckItemJSON.fromJSON(json));

		return obj;
	}

}
