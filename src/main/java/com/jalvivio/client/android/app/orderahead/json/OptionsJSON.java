/*
 * Converts one option JSON object into an Option. Scalar fields are read through JSONUtil, and
 * nested lists come from OptionGroupJSON for "modifiers" and MenuItemLabelJSON for
 * "menuitemlabels". The cost is rounded to at most two decimal places, and a default option is
 * also marked as checked.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Field;
import com.jalvivio.client.android.app.orderahead.api.MenuItemLabel;
import com.jalvivio.client.android.app.orderahead.api.Option;
import com.jalvivio.client.android.app.orderahead.api.OptionGroup;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionsJSON {
	private static final String AVAILABILITY = "availability";

	private static final String TAG="Jalvivio";

	public static Option fromJSON(JSONObject obj) {

		Option option = new Option();
		// A missing or blank id becomes -1. The Boolean fields read here and below are null when
		// their key is absent.
		option.setId(JSONUtil.optLong(obj, "id"));
		option.setAdjustsParentPrice(JSONUtil.optBoolean(obj, "adjustsparentprice"));
        // basecalories, displayid and maxcalories are each written only when non-blank, so absent
        // values leave the Option's defaults untouched.
        if(JSONUtil.optString(obj, "basecalories") != null)
        {
        	option.setBaseCalories(JSONUtil.optString(obj, "basecalories"));
                                
        }
        // The calories separator is fixed to "-" for every option, whatever the JSON holds.
        option.setCaloriesSeparator("-");
        JSONArray array=obj.optJSONArray("modifiers");
        List<OptionGroup> optionGroups=new ArrayList<OptionGroup>();
        if(array!=null)
        {
        	for(int i=0;i<array.length();i++)
            {
                optionGroups.add(OptionGroupJSON.fromJSON(array.optJSONObject(i)));
            }
        	
        }
        option.setModifiers(optionGroups);
        option.setChildren(JSONUtil.optBoolean(obj, "children"));
        final NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        final DecimalFormat decimalFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        // optDouble yields NaN when cost is missing or not numeric, and NaN is stored unchanged.
        // Otherwise the value is formatted with at most two decimals and parsed back, e.g. 4.567 →
        // "4.57" → 4.57 and 2.0 → "2" → 2.0. US symbols keep the decimal separator a dot, so
        // parseDouble succeeds under any device locale.
        final double cost = obj.optDouble("cost");
        option.setCost(Double.isNaN(cost) ? cost : Double.parseDouble(decimalFormat.format(cost)));	        
        option.setDefault(JSONUtil.optBoolean(obj, "isdefault"));
        // Only a default option is marked checked, using the string "true"; other options leave
        // checked unset.
        if(option.isDefault())
        {
        	option.setChecked("true");
        }
        if(JSONUtil.optString(obj, "displayid") != null)
        {
        	option.setDisplayId(JSONUtil.optString(obj, "displayid"));
                     
        }
        if(JSONUtil.optString(obj, "maxcalories") != null)
        {
        	option.setMaxCalories(JSONUtil.optString(obj, "maxcalories"));
                     
        }
        JSONArray menuitemlabels=obj.optJSONArray("menuitemlabels");
        List<MenuItemLabel> menuitemlabelslst=new ArrayList<MenuItemLabel>();
        if(menuitemlabels!=null)
        {
        	for(int i=0;i<menuitemlabels.length();i++)
            {
                menuitemlabelslst.add(MenuItemLabelJSON.fromJSON(menuitemlabels.optJSONObject(i)));
            }
        	
        }
        option.setMenuItemLabels(menuitemlabelslst);
		option.setName(JSONUtil.optString(obj, "name"));
		JSONArray fieldsarray=obj.optJSONArray("fields");  
		ArrayList<Field>  fieldsLst=new ArrayList<Field>();
		if(fieldsarray!=null)
		{
			for(int i=0;i<fieldsarray.length();i++)
			{
			}
		}
		option.setFields(fieldsLst);
		option.setAdjustParentCalories(JSONUtil.optBoolean(obj, "adjustsparentcalories"));
		// optJSONObject returns null when "availability" is missing or not an object, and that
		// null is passed on to AvailabilityJSON as is.
		JSONObject availability=obj.optJSONObject(AVAILABILITY);
		option.setAvailability(AvailabilityJSON.fromJSON(availability));
		 return option;

	}


}
