package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ComboItem;
import com.jalvivio.client.android.api.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 @brief      This class will parse/construct the JSON to the business objects
 */
public class ComboItemJSON {

	/**
	 * @param jsonObject
	 * @return ComboItem
	 * @throws JSONException
	 */
	public static ComboItem fromJSON(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		ComboItem comboItem = new ComboItem();
		// Shared fields are parsed from the same object as a CheckItem, so a combo carries every
		// CheckItem key too.
		comboItem.setComboItemParems(CheckItemJSON.fromJSON(jsonObject));
		// parse the menu items
		JSONArray menuItemsJSONArray = jsonObject.optJSONArray("items");
		// A missing "items" key leaves the menu items unset rather than empty.
		if (menuItemsJSONArray != null) {
			List<MenuItem> listMenuItem = new ArrayList<MenuItem>();
			for (int i = 0; i < menuItemsJSONArray.length(); i++) {
				listMenuItem.add(MenuItemJSON.fromJSON(menuItemsJSONArray.optJSONObject(i)));
			}
			comboItem.setComboMenuItem(listMenuItem);
		}

		return comboItem;
	}
}
