/*
 * Reads an "items" array into a list of items, one per element in array order, copying id, cost,
 * the quantity limits, name and short description.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemJSON {
	private static final String COST = "cost";
	private static final String ID = "id";
	private static final String MAX_QUANTITY = "maxquantity";
	private static final String MIN_QUANTITY = "minquantity";
	private static final String NAME = "name";
	private static final String SHOT_DESCRIPTION = "shortdescription";
	private static final String ITEMS = "items";
	/**
	 * The "items" array must be present and each element must be an object, since both are
	 * dereferenced without null checks. Missing keys take org.json defaults: 0 for id and the
	 * quantity limits, and "" for cost, name and short description.
	 */
	public static List<com.jalvivio.client.android.app.orderahead.api.model.Item> fromJSON(JSONObject items1) {
		Item item= null;
		List<com.jalvivio.client.android.app.orderahead.api.model.Item> itemlst=new ArrayList<com.jalvivio.client.android.app.orderahead.api.model.Item>();
		JSONArray array=items1.optJSONArray(ITEMS);
		for(int i = 0; i < array.length(); i++){
			JSONObject items=array.optJSONObject(i);
			item = new Item();
			item.setId(items.optLong(ID));
			item.setCost(items.optString(COST));
			item.setMaxQuantity(items.optLong(MAX_QUANTITY));
			item.setMinQuantity(items.optLong(MIN_QUANTITY));
			item.setName(items.optString(NAME));
			item.setShortDescirption(items.optString(SHOT_DESCRIPTION));
			itemlst.add(item);
			// Clearing the locals does not affect the list already built; each pass creates a new
			// Item.
			item=null;
			items=null;
		}
		return itemlst;
	}

}
