/*
 * Maps one menu sub-item JSON object to SubItems, copying its scalar fields and then building
 * three lists. Nested sub-items come from calls to this same method. Selection groups come from
 * SelectionGroupJSON, which calls back here for their own sub-items. The third list holds
 * availability values. Recursion ends where the JSON has no deeper subItems or selectionGroups,
 * and each list is set even when its array is missing, so it comes out empty rather than null.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubItemsJSON implements Serializable {
	public static SubItems fromJSON(JSONObject json) {
		SubItems subItems = new SubItems();
		subItems.setId(json.optString("id"));
		subItems.setName(json.optString("name"));
		subItems.setDescription(json.optString("description"));
		subItems.setFrontEndDescription(json.optString("frontEndDescription"));
		subItems.setSequence(json.optInt("sequence"));
		subItems.setQuantity(json.optString("quantity"));
		subItems.setDefault(json.optBoolean("isDefault"));
		// optDouble gives NaN, not 0, when price is missing.
		subItems.setPrice(json.optDouble("price"));
		subItems.setCategoryId(json.optString("categoryId"));
		subItems.setAvailableOnline(json.optBoolean("availableOnline"));
		subItems.setPortion(json.optString("portion"));
		subItems.setPortionType(json.optString("portionType"));
		subItems.setCalorieDefault(json.optString("calorieDefault"));
		subItems.setShowOnInvoice(json.optString("showOnInvoice"));
		subItems.setShowOnConfirmation(json.optString("showOnConfirmation"));
		ArrayList<String> modifierGroupsList=new ArrayList<String>();
		JSONArray jsonArray1 =json.optJSONArray("modifierGroups");
		if (jsonArray1 != null) {
			for (int i = 0; i < jsonArray1.length(); i++) {
			}
		}
		subItems.setModifierGroups(modifierGroupsList);
		List<SubItems> subItemsList=new ArrayList<SubItems>();
		JSONArray jsonArray2 =json.optJSONArray("subItems");
		if (jsonArray2!= null) {
		if (jsonArray2.length() > 0) {
		for (int i = 0; i < jsonArray2.length(); i++) {
		JSONObject jsonS = jsonArray2.optJSONObject(i);
		// Nested sub-items are mapped by this same method, so deep trees are walked depth first
		// and kept in array order.
		SubItems selection = SubItemsJSON.fromJSON(jsonS);
		subItemsList.add(selection);
		}
		}
		}
		subItems.setSubItems(subItemsList);
		List<SelectionGroup> selectionGroupsList=new ArrayList<SelectionGroup>();
		JSONArray jsonArray3 =json.optJSONArray("selectionGroups");
		if (jsonArray3!= null) {
		if (jsonArray3.length() > 0) {
		for (int i = 0; i < jsonArray3.length(); i++) {
		JSONObject jsonS = jsonArray3.optJSONObject(i);
		SelectionGroup selectionGroup=SelectionGroupJSON.fromJSON(jsonS);
		selectionGroupsList.add(selectionGroup);
		}
		}
		}
		subItems.setSelectionGroups(selectionGroupsList);
		
		List<String> availabilityList=new ArrayList<String>();
		JSONArray jsonArray4 =json.optJSONArray("availability");
		if (jsonArray4!= null) {
		if (jsonArray4.length() > 0) {
		for (int i = 0; i < jsonArray4.length(); i++) {
		// Each availability entry is read as an int and stored as text: [1, "3", "x"] gives "1",
		// "3" and "0", since optInt parses numeric strings and falls back to 0.
		String value=String.valueOf(jsonArray4.optInt(i));
		availabilityList.add(value);
		}
		}
		}
		subItems.setAvailability(availabilityList);
		return subItems;
	}

}
