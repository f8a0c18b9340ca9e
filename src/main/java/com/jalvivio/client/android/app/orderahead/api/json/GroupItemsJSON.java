/*
 * Builds a GroupItems tree from menu JSON. fromJSON reads the scalar fields of a group, then its
 * suggested items through SuggestedItemsJSON, its selection groups through SelectionGroupJSON, its
 * availability codes as strings, its sub-items by calling itself with "item", and its "items"
 * through fromItemsJSON. It then sets the group's minimum and maximum price from the items it
 * kept. fromItemsJSON reads the same scalars and nested lists, but it reads no "items" array and
 * sets no price range. Sub-items and items are kept only when their availableOnline flag is true.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SuggestedItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupItemsJSON {
	
	 /**
	  * passField picks the description key: "item" (any case) reads "frontEndDescription", and any
	  * other value reads "frontendDescription". The recursive calls for sub-items always pass
	  * "item".
	  */
	 public static GroupItems fromJSON(JSONObject jsonObj,String passField) {
	  GroupItems groupItems = new GroupItems();
	  groupItems.setId(jsonObj.optString(ID));
	  groupItems.setName(jsonObj.optString(NAME));
	  groupItems.setActive(jsonObj.optBoolean(IS_ACTIVE));
	  groupItems.setIncrement(jsonObj.optString(INCREMENT));
	  groupItems.setTaxable(jsonObj.optBoolean(IS_TAXABLE));
	  groupItems.setImage(jsonObj.optString(IMAGE));
	  // This is the group's own price, and it stays as the minimum only when no online item
	  // overrides it below.
	  groupItems.setMinimumPrice(jsonObj.optDouble(PRICE));
	  groupItems.setDescription(jsonObj.optString(DESCRIPTION));
	  
	  // The two keys differ only in letter case, and JSONObject lookups are case-sensitive, so the
	  // wrong choice yields an empty string.
	  if(passField.equalsIgnoreCase("item"))
		  groupItems.setFrontEndDescription(jsonObj.optString(FRONTEND_DESCRIPTION));
	  else
		  groupItems.setFrontEndDescription(jsonObj.optString(FRONTEND_DESCRIPTION_SUB_ITEMS));	 
	  
	  groupItems.setMinQuantity(jsonObj.optLong(MIN_QUANTITY));
	  groupItems.setAlias(jsonObj.optString(ALIAS));
	  groupItems.setAvailableOnline(jsonObj.optBoolean(AVAILABLE_ONLINE));
	  groupItems.setSequence(jsonObj.optInt(SEQUENCE));
	  groupItems.setOptionName(jsonObj.optString(OPTION_NAME));
	  groupItems.setLeadTime(jsonObj.optLong(LEAD_TIME));
	  groupItems.setCalorieDefault(jsonObj.optString(CALORIE_DEFAULT));
	  groupItems.setCalorieMinimum(jsonObj.optString(CALORIE_MINIMUM));
	  groupItems.setCalorieMaximum(jsonObj.optString(CALORIE_MAXIMUM));
	  groupItems.setShowOnInvoice(jsonObj.optString(SHOW_ON_INVOICE));
	  groupItems.setShowOnConfirmation(jsonObj.optString(SHOW_ON_CONFIRMATION));
	  groupItems.setDayParts(jsonObj.optString(DAYPARTS));
	  
	   List<SuggestedItems> suggList = new ArrayList<SuggestedItems>();
	
	  // A missing "suggestedItems" leaves an empty list rather than null; each element is
	  // converted by SuggestedItemsJSON.
	  JSONArray suggArray = jsonObj.optJSONArray(SUGGESTED_ITEMS);
	  
	  if (suggArray != null) {
	   for(int i=0;i<suggArray.length();i++) {
	    JSONObject suggObj = suggArray.optJSONObject(i);
	    suggList.add(SuggestedItemsJSON.fromJSON(suggObj));
	   }
	  }
	  groupItems.setSuggestedItems(suggList);
		
		  List<SelectionGroup> selectList = new ArrayList<SelectionGroup>();	

		  JSONArray selectArray = jsonObj.optJSONArray(SELECTION_GROUPS);
		  
		  if (selectArray != null && selectArray.length() > 0) {
		   for(int i=0;i<selectArray.length();i++) {
		    JSONObject selectObj = selectArray.optJSONObject(i);
		    selectList.add(SelectionGroupJSON.fromJSON(selectObj));
		   }
		  }
		  groupItems.setSelectionGroups(selectList);
		   
		  List<String> avail_list = new ArrayList<String>();
		  
	   JSONArray availArray = jsonObj.optJSONArray(AVAILBILITY);
	   
	   if (availArray != null && availArray.length() > 0) {
	    for(int i=0;i<availArray.length();i++) {
	     // Each availability entry is read as an int and stored as its decimal string, e.g. [1, 3]
	     // becomes ["1","3"]. A non-numeric entry becomes "0" because optInt falls back to 0.
	     avail_list.add(String.valueOf(availArray.optInt(i)));
	    }
	   }
	   groupItems.setAvailability(avail_list);
	   
	 
	  List<GroupItems> lstGroupItems = new ArrayList<GroupItems>();
	  // Setting the subItems list for the listMenuItems
	  JSONArray subGroupsArray = jsonObj.optJSONArray(SUB_ITEMS);
	  if (subGroupsArray != null) {
	   for(int i=0;i<subGroupsArray.length();i++) {
		   // A sub-item is kept only when "availableOnline" is true, and a missing flag counts as
		   // false. Kept sub-items recurse through fromJSON, so their own sub-items and items are
		   // parsed and priced the same way.
		   if(subGroupsArray.optJSONObject(i).optBoolean(AVAILABLE_ONLINE))
	    lstGroupItems.add(fromJSON(subGroupsArray.optJSONObject(i),"item"));
	   }
	  }
	  groupItems.setSubItems(lstGroupItems);
	  
	  List<GroupItems> lstGroupItemobjects = new ArrayList<GroupItems>();
	  // priceArray holds the price of each online item, in the same order as lstGroupItemobjects,
	  // and is used only to derive the range below.
	  ArrayList<Double> priceArray = new ArrayList<Double>();
	  JSONArray itemArray = jsonObj.optJSONArray(ITEMS);
	  
	  if (itemArray != null) {
	   for(int i=0;i<itemArray.length();i++) {
		   if(itemArray.optJSONObject(i).optBoolean(AVAILABLE_ONLINE))
		   {
			   lstGroupItemobjects.add(fromItemsJSON(itemArray.optJSONObject(i)));
			   // The price comes from a second parse of the same element, so it matches the item
			   // added on the line above.
			   priceArray.add(fromItemsJSON(itemArray.optJSONObject(i)).getMinimumPrice());
		   }
	   }
	  }
	  groupItems.setItems(lstGroupItemobjects);
	  
	  
	  // The ascending sort puts the cheapest price first and the highest last. For example, 4.5,
	  // 2.0, 6.0 sorts to 2.0, 4.5, 6.0, giving a minimum of 2.0 and a maximum of 6.0. An item
	  // without a price gives NaN from optDouble, and Double ordering places NaN last.
	  Collections.sort(priceArray);
	  
	  // With no online items the group keeps its own "price" as the minimum and gets no maximum.
	  if(priceArray.size()>0)
	  {
		  double cheapest = priceArray.get(0);
		  double max = priceArray.get(priceArray.size()-1);
		  
		  // When every price is equal, e.g. 3.0 and 3.0, only the minimum is set and the maximum
		  // is left unset, which marks a single price rather than a range.
		  if(cheapest != max)
		  {
		  groupItems.setMinimumPrice(cheapest);
		  groupItems.setMaximumPrice(max);
		  }
		  else
			  groupItems.setMinimumPrice(cheapest);
	  }
	  
	  
	  return groupItems;
	 }
	 
	 /**
	  * Parses one entry of a group's "items" array. Unlike fromJSON, it does not read nested
	  * "items" or compute a price range, so the minimum price is just this entry's "price".
	  */
	 public static GroupItems fromItemsJSON(JSONObject jsonObj) {
		  GroupItems groupItems = new GroupItems();
		  groupItems.setId(jsonObj.optString(ID));
		  groupItems.setName(jsonObj.optString(NAME));
		  groupItems.setActive(jsonObj.optBoolean(IS_ACTIVE));
		  groupItems.setIncrement(jsonObj.optString(INCREMENT));
		  groupItems.setTaxable(jsonObj.optBoolean(IS_TAXABLE));
		  groupItems.setImage(jsonObj.optString(IMAGE));
		  groupItems.setMinimumPrice(jsonObj.optDouble(PRICE));
		  groupItems.setDescription(jsonObj.optString(DESCRIPTION));
		  // Always reads the "frontEndDescription" spelling, as fromJSON does for passField
		  // "item".
		  groupItems.setFrontEndDescription(jsonObj.optString(FRONTEND_DESCRIPTION));
		  groupItems.setMinQuantity(jsonObj.optLong(MIN_QUANTITY));
		  groupItems.setAlias(jsonObj.optString(ALIAS));
		  groupItems.setAvailableOnline(jsonObj.optBoolean(AVAILABLE_ONLINE));
		  groupItems.setSequence(jsonObj.optInt(SEQUENCE));
		  groupItems.setOptionName(jsonObj.optString(OPTION_NAME));
		  groupItems.setLeadTime(jsonObj.optLong(LEAD_TIME));
		  groupItems.setCalorieDefault(jsonObj.optString(CALORIE_DEFAULT));
		  groupItems.setCalorieMinimum(jsonObj.optString(CALORIE_MINIMUM));
		  groupItems.setCalorieMaximum(jsonObj.optString(CALORIE_MAXIMUM));
		  groupItems.setShowOnInvoice(jsonObj.optString(SHOW_ON_INVOICE));
		  groupItems.setShowOnConfirmation(jsonObj.optString(SHOW_ON_CONFIRMATION));
		  groupItems.setDayParts(jsonObj.optString(DAYPARTS));
		  
		   List<SuggestedItems> suggList = new ArrayList<SuggestedItems>();
		
		  JSONArray suggArray = jsonObj.optJSONArray(SUGGESTED_ITEMS);
		  
		  if (suggArray != null) {
		   for(int i=0;i<suggArray.length();i++) {
		    JSONObject suggObj = suggArray.optJSONObject(i);
		    suggList.add(SuggestedItemsJSON.fromJSON(suggObj));
		   }
		  }
		  groupItems.setSuggestedItems(suggList);
			
			  List<SelectionGroup> selectList = new ArrayList<SelectionGroup>();	

			  JSONArray selectArray = jsonObj.optJSONArray(SELECTION_GROUPS);
			  
			  if (selectArray != null && selectArray.length() > 0) {
			   for(int i=0;i<selectArray.length();i++) {
			    JSONObject selectObj = selectArray.optJSONObject(i);
			    selectList.add(SelectionGroupJSON.fromJSON(selectObj));
			   }
			  }
			  groupItems.setSelectionGroups(selectList);
			   
			  List<String> avail_list = new ArrayList<String>();
			  
		   JSONArray availArray = jsonObj.optJSONArray(AVAILBILITY);
		   
		   if (availArray != null && availArray.length() > 0) {
		    for(int i=0;i<availArray.length();i++) {
		     avail_list.add(String.valueOf(availArray.optInt(i)));
		    }
		   }
		   groupItems.setAvailability(avail_list);
		   
		 
		  List<GroupItems> lstGroupItems = new ArrayList<GroupItems>();
		  // Setting the subItems list for the listMenuItems
		  JSONArray subGroupsArray = jsonObj.optJSONArray(SUB_ITEMS);
		  if (subGroupsArray != null) {
		   for(int i=0;i<subGroupsArray.length();i++) {
			   if(subGroupsArray.optJSONObject(i).optBoolean(AVAILABLE_ONLINE))
		    lstGroupItems.add(fromJSON(subGroupsArray.optJSONObject(i),"item"));
		   }
		  }
		  groupItems.setSubItems(lstGroupItems);
		  return groupItems;
		 }
	 
	 private static final String ID = "id";
	 private static final String NAME = "name";
	 private static final String IS_ACTIVE = "isActive";
	 private static final String INCREMENT = "increment";
	 private static final String IS_TAXABLE = "isTaxable";
	 private static final String IMAGE = "image";
	 private static final String PRICE = "price";
	 private static final String DESCRIPTION = "description";
	 private static final String FRONTEND_DESCRIPTION = "frontEndDescription";
	 /**
	  * This key differs from FRONTEND_DESCRIPTION only in the case of one letter; the two are
	  * selected by passField in fromJSON.
	  */
	 private static final String FRONTEND_DESCRIPTION_SUB_ITEMS = "frontendDescription";
	 private static final String MIN_QUANTITY = "minQuantity";
	 private static final String ALIAS = "alias";
	 private static final String AVAILABLE_ONLINE = "availableOnline";
	 private static final String SEQUENCE = "sequence";
	 private static final String OPTION_NAME = "optionName";
	 private static final String LEAD_TIME = "leadTime";
	 private static final String CALORIE_DEFAULT = "calorieDefault";
	 private static final String CALORIE_MINIMUM = "calorieMinimum";
	 private static final String CALORIE_MAXIMUM = "calorieMaximum";
	 private static final String SHOW_ON_INVOICE = "showOnInvoice";
	 private static final String SHOW_ON_CONFIRMATION = "showOnConfirmation";
	 private static final String DAYPARTS = "dayParts";
	 private static final String SUGGESTED_ITEMS = "suggestedItems";
	 private static final String SELECTION_GROUPS = "selectionGroups";
	 private static final String SUB_ITEMS = "subItems";
	 private static final String ITEMS = "items";
	 /**
	  * Key of the availability array, whose numeric entries are stored as strings.
	  */
	 private static final String AVAILBILITY = "availability";
	}
