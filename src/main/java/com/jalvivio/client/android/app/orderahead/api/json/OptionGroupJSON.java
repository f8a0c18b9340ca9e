/*
 * Converts option group JSON into OptionGroup models for the two API layouts chosen by
 * ApiProvider, and builds the "Size" group from a price list. On the OpenDining path fromJSON
 * reads selection limits, conditions and levels, and hands each enabled child option to
 * OptionsJSON along with the group's "categoryType". In the other layout an option can carry its
 * own modifier groups, so OptionsJSON and this class call each other for nested groups.
 * ModifiersJSON calls fromPriceJSON when an item has more than one price.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.Availability;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionConditionsItem;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionGroupJSON {

	public static OptionGroup fromJSON(JSONObject json) {
		OptionGroup optionGroup = new OptionGroup();
		
		if (ApiProvider.getInstance().isOpenDiningProvider()) {
			optionGroup.setDescription(JSONUtil.optString(json, "name"));

			//Pizza Codes
            if(json.optBoolean("quantities", false)) {
                optionGroup.setCategoryType("quantityEnabled");
                 //End Pizza Code
            }else{
            	
            	optionGroup.setCategoryType(json.optString("categoryType"));		
			}
            
            optionGroup.setPizzaAllowDoubling(json.optBoolean("pizzaAllowDoubling", false));      					
            optionGroup.setQuantities(json.optBoolean("quantities", false));

			// Limits are stored as strings and only when positive. For example, min 0, max 0 and
			// multiselect false give maxSelects "1" and no minSelects; with multiselect true,
			// neither limit is set.
			if (JSONUtil.optInt(json, "min") > 0) {
				optionGroup.setMinSelects(String.valueOf(JSONUtil.optInt(json,"min")));
			}

			if (JSONUtil.optInt(json, "max") > 0) {
				optionGroup.setMaxSelects(String.valueOf(JSONUtil.optInt(json,"max")));
			} else if (!json.optBoolean("multiselect")) {
				optionGroup.setMaxSelects("1");
			}
			 
			
			if(json.has("option_conditions")){
				
				JSONArray optionsConditionsArray = json.optJSONArray("option_conditions");
				
				Gson gson = new Gson();
				
				// Each condition is an array of items, so Gson decodes the whole array as a list
				// of lists.
				List<List<OptionConditionsItem>> optionConditionItemsList = gson.fromJson(optionsConditionsArray.toString(), new TypeToken<List<List<OptionConditionsItem>>>(){}.getType());
				
				optionGroup.setOptionConditionsItemList(optionConditionItemsList);
			}
			
			JSONArray childOptions = json.optJSONArray("options");

			if(childOptions == null){
				childOptions = json.optJSONArray("comboOption");
			}

			List<Option> options = new ArrayList<Option>();

					if (childOptions != null) {

						try {
							for (int i = 0; i < childOptions.length(); i++) {

								// Disabled options are dropped. The raw "categoryType" is passed
								// rather than "quantityEnabled", so default options in pizza whole
								// groups get the whole side.
								if(!childOptions.optJSONObject(i).optBoolean("is_disabled")) {

                                    options.add(OptionsJSON.fromJSON(childOptions.optJSONObject(i), json.optString("categoryType")));

                                }
							}
						} catch (Exception e) {
							// An exception stops the loop, and the options parsed before it are
							// kept.
							e.printStackTrace();
						}
					}
					optionGroup.setOptions(options);

			if(json.optJSONObject("option_levels") != null) {
				optionGroup.setOptionLevel(OptionLevelJSON.fromJSON(json.optJSONObject("option_levels")));
			}

			if(json.has("size_conditions")){
				
				ArrayList<String> sizeConditionIndex = new ArrayList<String>();
				
				if(json.optJSONArray("size_conditions").length() > 0) {
					for (int p = 0; p < json.optJSONArray("size_conditions").length(); p++) {
						try {
							// Each size condition is stored in its string form; for example, 2
							// becomes "2".
							sizeConditionIndex.add(json.optJSONArray("size_conditions").get(p).toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				optionGroup.setSizeConditions(sizeConditionIndex);
			}
			
			optionGroup.setMultiSelect(json.optBoolean("multiselect"));
		} else {
			// In this layout values from JSONUtil are copied only when non-null, and the options
			// get an empty category type.
			optionGroup.setId(JSONUtil.optLong(json, "id"));
			optionGroup.setDescription(JSONUtil.optString(json, "description"));
			
			if(JSONUtil.optBoolean(json, "mandatory") != null) {
				optionGroup.setMandatory(JSONUtil.optBoolean(json, "mandatory"));
			}

			JSONArray childOptions = json.optJSONArray("options");
	
			List<Option> options = new ArrayList<Option>();
	
			if (childOptions != null) {
				for (int i = 0; i < childOptions.length(); i++) {
					options.add(OptionsJSON.fromJSON(childOptions.optJSONObject(i), ""));
				}
			}
	
			optionGroup.setOptions(options);
			
			optionGroup.setParentChoiceId(JSONUtil.optString(json, "parentchoiceid"));
			
			if(JSONUtil.optString(json, "minselects") != null) {
				optionGroup.setMinSelects(JSONUtil.optString(json, "minselects"));
			}
			
			if(JSONUtil.optString(json, "maxselects") != null) {
				optionGroup.setMaxSelects(JSONUtil.optString(json, "maxselects"));
			}
			
			if(JSONUtil.optString(json, "minaggregatequantity") != null) {
				optionGroup.setMinAggregateQuantity(JSONUtil.optString(json, "minaggregatequantity"));
			}
			
			if(JSONUtil.optString(json, "maxaggregatequantity") != null) {
				optionGroup.setMaxAggregateQuantity(JSONUtil.optString(json, "maxaggregatequantity"));
			}
			
			if(JSONUtil.optString(json, "minchoicequantity") != null) {
				optionGroup.setMinChoiceQuantity(JSONUtil.optString(json, "minchoicequantity"));
			}
			
			if(JSONUtil.optString(json, "maxchoicequantity") != null) {
				optionGroup.setMaxChoiceQuantity(JSONUtil.optString(json, "maxchoicequantity"));
			}
			
			if(JSONUtil.optString(json, "supportschoicequantities") != null) {
				// The key's presence is tested as a string, but its value is read as a boolean.
				optionGroup.setSupportsChoiceQuantities(JSONUtil.optBoolean(json, "supportschoicequantities"));
			}
			
			if(JSONUtil.optString(json, "choicequantityincrement") != null) {
				optionGroup.setChoicequantityincrement(JSONUtil.optString(json, "choicequantityincrement"));
			}
		}
		
		return optionGroup;
	}

    /**
     * Builds a required single-choice "Size" group with one option per price entry. With a null or
     * empty array the group keeps its name and limits, but setOptions is never called.
     */
    public static OptionGroup fromPriceJSON(JSONArray json) {
        OptionGroup optionGroup = new OptionGroup();

        optionGroup.setDescription("Size");
        optionGroup.setMinSelects("1");
        optionGroup.setMaxSelects("1");
        optionGroup.setMandatory(true);

        if(json != null && json.length() > 0){

            ArrayList<Option> optionsList = new ArrayList<Option>();

            for(int i=0;i<json.length();i++){
                JSONObject option = json.optJSONObject(i);

                Option o = new Option();
                o.setName(option.optString("name"));
                o.setPrice(option.optDouble("price"));
                o.setDefault(option.optBoolean("is_default"));

                // Every size option is always available, through an Availability whose isAlways
                // returns true.
                Availability availability = new Availability() {

                    @Override
                    public boolean isAlways() {
                        return true;
                    }
                };

                o.setAvailability(availability);

                optionsList.add(o);
            }

            optionGroup.setOptions(optionsList);

        }

        return optionGroup;
    }
}
