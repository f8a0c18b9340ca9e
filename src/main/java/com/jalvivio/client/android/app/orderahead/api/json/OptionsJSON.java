/*
 * Converts one option JSON object into an Option for the layout chosen by ApiProvider. OpenDining
 * options get a check state from their default flag, the pizza side "whole" when they are defaults
 * in a "pizzaCustomisation" group, normal doubling and permanent availability. The other layout
 * adds calories, cost, labels and nested modifier groups, which are parsed through
 * OptionGroupJSON.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.Availability;
import com.jalvivio.client.android.app.orderahead.api.model.Field;
import com.jalvivio.client.android.app.orderahead.api.model.MenuItemLabel;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionsJSON {
	private static final String TAG = "Jalvivio";
	private static final String AVAILABILITY = "availability";

	/**
	 * categoryType must not be null, because equalsIgnoreCase is called on it; the callers shown
	 * pass either optString results or "".
	 */
	public static Option fromJSON(JSONObject json, String categoryType) {
		Option option = new Option();

		if (ApiProvider.getInstance().isOpenDiningProvider()) {

			option.setName(JSONUtil.optString(json, "name"));

			if (JSONUtil.optDouble(json, "price") != null) {
				option.setPrice(JSONUtil.optDouble(json, "price"));
			}

			if (JSONUtil.optBoolean(json, "is_default") != null) {
				option.setDefault(JSONUtil.optBoolean(json, "is_default"));
			}

            if (JSONUtil.optBoolean(json, "is_disabled") != null) {
                option.setIsDisabled(JSONUtil.optBoolean(json, "is_disabled"));
            } else{
                option.setIsDisabled(false);
            }

			// The checked state is kept as the string "true" or "false", not as a boolean.
			if (option.isDefault()){
				option.setChecked("true");
				if(categoryType.equalsIgnoreCase("pizzaCustomisation")){
					
					option.setPizzaCustomizationSide("whole");
				}
				
			}	
			else{
				
				option.setChecked("false");
				
				
			}
			

			option.setDoublingOption("normal");
			
			Availability availability = new Availability();

			availability.setAlways(true);

			option.setAvailability(availability);

			option.setSize(JSONUtil.optString(json, "size"));

		} else{
			option.setId(JSONUtil.optLong(json, "id"));
			option.setAdjustsParentPrice(JSONUtil.optBoolean(json,"adjustsparentprice"));
			
			if(JSONUtil.optString(json, "basecalories") != null) {
				option.setBaseCalories(JSONUtil.optString(json, "basecalories"));
			}
			
			option.setCaloriesSeparator("-");
	
			// Each nested group goes through OptionGroupJSON, which calls back here for that
			// group's own options.
			JSONArray modifiers = json.optJSONArray("modifiers");
	
			List<OptionGroup> optionGroups = new ArrayList<OptionGroup>();
	
			if (modifiers != null) {
				for (int i = 0; i < modifiers.length(); i++) {
					optionGroups.add(OptionGroupJSON.fromJSON(modifiers.optJSONObject(i)));
				}
			}
	
			option.setModifiers(optionGroups);
	
			option.setChildren(JSONUtil.optBoolean(json, "children"));
	
			NumberFormat f = NumberFormat.getInstance();
			f.setMaximumFractionDigits(2);
	
			// fixed symbols so the output always parses back as a double
			DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
			// The cost is rounded to at most two decimals before it is stored. For example, 2.499
			// formats as "2.5" and is stored as 2.5.
			option.setCost(Double.parseDouble(df.format(json.optDouble("cost"))));
	
			option.setDefault(JSONUtil.optBoolean(json, "isdefault"));
			
			// Only default options are set to "true" here; other options keep whatever checked
			// value the model starts with.
			if(option.isDefault()){
				option.setChecked("true");
			}
	
			if(JSONUtil.optString(json, "displayid") != null) {
				option.setDisplayId(JSONUtil.optString(json, "displayid"));
			}
	
			if(JSONUtil.optString(json, "maxcalories") != null) {
				option.setMaxCalories(JSONUtil.optString(json, "maxcalories"));
			}
	
			JSONArray menuItemLabelArray = json.optJSONArray("menuitemlabels");
			List<MenuItemLabel> menuItemLabels = new ArrayList<MenuItemLabel>();
	
			if (menuItemLabelArray != null) {
				for (int i=0; i < menuItemLabelArray.length(); i++){
					menuItemLabels.add(MenuItemLabelJSON.fromJSON(menuItemLabelArray.optJSONObject(i)));
				}
			}
			
			option.setMenuItemLabels(menuItemLabels);
	
			option.setName(JSONUtil.optString(json, "name"));
	
			JSONArray fieldArray = json.optJSONArray("fields");
			ArrayList<Field> fields = new ArrayList<Field>();
	
			if (fieldArray != null) {
				for (int i=0; i < fieldArray.length(); i++){
				}
			}
	
			option.setFields(fields);
	
			option.setAdjustParentCalories(JSONUtil.optBoolean(json, "adjustsparentcalories"));
			
			// Unlike the OpenDining path, availability here comes from the JSON through
			// AvailabilityJSON.
			option.setAvailability(AvailabilityJSON.fromJSON(json
					.optJSONObject(AVAILABILITY)));
		}
		return option;
	}
}
