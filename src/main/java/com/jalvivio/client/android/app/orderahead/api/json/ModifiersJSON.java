/*
 * Builds a Modifiers model from a menu item's JSON in one of two layouts chosen by ApiProvider. On
 * the OpenDining path it gathers the option groups, folds each pizza group's left and right groups
 * into its whole group, puts a "Size" group built from the price list first, and copies images,
 * step flags and item slots; the other path reads only an image path and a flat group list. The
 * pizza pass writes "categoryType" and "pizzaAllowDoubling" into the group objects, and
 * OptionGroupJSON.fromJSON reads them back, so the input JSON is changed in place and those keys
 * must be written before the groups are converted.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.ItemSlot;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModifiersJSON {
	
	public static Modifiers fromJSON(JSONObject json) {
		Modifiers modifiers = new Modifiers();
		
		if (ApiProvider.getInstance().isOpenDiningProvider()) {
			modifiers.setOdId(json.optString("id"));
			modifiers.setName(json.optString("name"));
			modifiers.setDescription(json.optString("description"));

			JSONArray option_groups = json.optJSONArray("option_groups");
			JSONArray optiongroup = json.optJSONArray("optiongroup");
			JSONArray pizzaGroupsJsonArray = json.optJSONArray("pizza_groups");
			
			if(option_groups == null){
				
				option_groups = optiongroup; // fall back to the alternate key
				
			}
			
			if(option_groups != null){
				
				// Only a non-empty "pizza_groups" array enters the pizza pass; otherwise the
				// groups are converted as they stand.
				if(pizzaGroupsJsonArray != null  && pizzaGroupsJsonArray.length() > 0){ //Pizza Code Here!
				
					try {
						List<OptionGroup> optionGroup = new ArrayList<OptionGroup>();
						HashMap<String, List<String>> pizzaGroups = new HashMap<String, List<String>>();
	
						if (pizzaGroupsJsonArray != null && pizzaGroupsJsonArray.length() > 0) {
							
							for (int j = 0; j < pizzaGroupsJsonArray.length(); j++) {                  //for each pizza groups
								List<String> wholeGroups = new ArrayList<String>();
	                        
								// getString throws if "whole_group_name" is missing, which ends
								// the whole pass in the catch below.
								String wholeGroupName = pizzaGroupsJsonArray.getJSONObject(j).getString("whole_group_name");
								// The list is stored before it is filled, so the left and right
								// names added below show up under this whole group's key.
								pizzaGroups.put(pizzaGroupsJsonArray.optJSONObject(j).optString("whole_group_name"), wholeGroups);
								
								//CATEGORY TYPE Adding Logic
								int k = 0;
								// k stops at the first group whose name equals the whole group
								// name exactly, or at option_groups.length() when none matches.
								for( ;  k < option_groups.length(); k++){      // run all the groups and compare names
									
									if(wholeGroupName.equals(option_groups.getJSONObject(k).getString("name"))){
										
										// OptionGroupJSON reads this key back as the group's
										// category type and passes it on to OptionsJSON, which
										// gives default options the "whole" side.
										option_groups.optJSONObject(k).put("categoryType", "pizzaCustomisation");
										break;
										
									}
									
								}
	
								 // Example: groups [Left, Whole, Right] with k=1. At i=0 Left
								 // matches and is removed, k becomes 0 and i goes back to -1. At
								 // i=0 Whole does not match. At i=1 Right matches and is removed,
								 // leaving [Whole] and the map entry Whole -> [Left, Right]. Names
								 // are compared ignoring case here, but exactly when finding k.
								 for (int i = 0; i < option_groups.length(); i++) {
	                               if(pizzaGroupsJsonArray.getJSONObject(j).getString("left_group_name").equalsIgnoreCase(option_groups.getJSONObject(i).getString("name"))){
	                                
	                                 wholeGroups.add(pizzaGroupsJsonArray.optJSONObject(j).optString("left_group_name"));
	                                 // Removal shifts later elements down one place, so i steps
	                                 // back and the element that moves into slot i is compared
	                                 // in this pass.
	                                 option_groups.remove(i);
	                                 // Keeps k on the same whole group after an element before it
	                                 // is removed.
	                                 if (i < k) k--;
	                                 i--;
	                                 continue;
	                                 
	                                  
	                                   
	                               } 
	
	
	                               if(pizzaGroupsJsonArray.getJSONObject(j).getString("right_group_name").equalsIgnoreCase(option_groups.getJSONObject(i).getString("name"))){
	                                   
	                                   wholeGroups.add(pizzaGroupsJsonArray.optJSONObject(j).optString("right_group_name"));
	                                   option_groups.remove(i);
	                                   if (i < k) k--;
	                                   i--;
	                                   
	                                   
	                                   
	                                    
	                               }
	                               
	                             } 
								 
								//Put doubling value in groups also
	                          if(k < option_groups.length() && pizzaGroupsJsonArray.getJSONObject(j).getBoolean("allow_doubling")){
	    
	                                          // Reached only when the whole group was found; a
	                                          // missing "allow_doubling" makes getBoolean throw
	                                          // into the catch instead.
	                                          option_groups.optJSONObject(k).put("pizzaAllowDoubling", true);
	                                          
	                                          
	                          }	else if(k < option_groups.length()){
	                        	  
	                        	  option_groups.optJSONObject(k).put("pizzaAllowDoubling", false);
	                        	  
	                          }
	                          
							}
						
						}

	
	                      // Only the groups left after the removals are converted, so left and
	                      // right groups appear in the Modifiers only through the pizza map.
	                      for (int i = 0; i < option_groups.length(); i++) {
	                    	  
			                        optionGroup.add(OptionGroupJSON.fromJSON(option_groups.optJSONObject(i)));
	                        	  
	                      }                           
	                        
					       modifiers.setPizzaGroup(pizzaGroups);
	                       modifiers.setOptionGroup(optionGroup);

					} catch (Exception e) {
							// After any exception neither the pizza map nor the group list is set
							// here.
							e.printStackTrace();
					}				
	                        
				} else{
					
					List<OptionGroup> optionGroup = new ArrayList<OptionGroup>();

					for (int i = 0; i < option_groups.length(); i++) {
						optionGroup.add(OptionGroupJSON.fromJSON(option_groups
								.optJSONObject(i)));
					}
					modifiers.setOptionGroup(optionGroup);
				}
				
			}
			
			modifiers.setAlcoholContent(json.optBoolean("alcohol"));
						
			// isNull is true both for a missing key and for an explicit JSON null; images stay
			// unset when the array is absent or empty.
			if(!json.isNull("images")){
				JSONArray imagesArray = json.optJSONArray("images");
				
				if(imagesArray != null && imagesArray.length() > 0){
					
					List<String> imagesList = new ArrayList<String>();
					
					for(int i=0;i<imagesArray.length();i++){
						
						imagesList.add(imagesArray.optString(i));
					}
					
					modifiers.setImages(imagesList);
				}
			}
			
			JSONArray prices = json.optJSONArray("prices");
			JSONArray arrayList = json.optJSONArray("arrayList");
			
			if(prices == null){
				
				prices = arrayList; // fall back to the alternate key
				
			}

            // a size group is only built when there is more than one price
            if(prices != null && prices.length() > 1){

                List<OptionGroup> group = null;

                // Reuses the parsed groups so that the size group joins them; a null here, as
                // after a failed pizza pass, gets a new list.
                if(modifiers.getOptionGroup() != null){
                    group = modifiers.getOptionGroup();
                }else{
                    group = new ArrayList<OptionGroup>();
                    modifiers.setOptionGroup(group);
                }

                OptionGroup og = OptionGroupJSON.fromPriceJSON(prices);
                    
                // Index 0 puts the size choice ahead of the menu's own groups. For example, prices
                // [Small, Large] give "Size" first.
                group.add(0, og);

            }
			
			// Each of the three flags is false when its key is absent and otherwise takes
			// optBoolean's reading of the value.
			if(json.has("skip_steps")){
				
				modifiers.setSkipSteps(json.optBoolean("skip_steps"));
			}
			else{
				
				modifiers.setSkipSteps(false);
			}
			
			if(json.has("skip_popup")){
				
				modifiers.setSkip_popup(json.optBoolean("skip_popup"));
			}
			else{
				
				modifiers.setSkip_popup(false);
			}
			
			if(json.has("use_step_description")){
				
				modifiers.setUse_step_description(json.optBoolean("use_step_description"));
			}
			else{
				
				modifiers.setUse_step_description(false);
			}
			
			JSONArray itemSlotArray = json.optJSONArray("item_slots");
			
			if(itemSlotArray != null && itemSlotArray.length() > 0){
				
				List<ItemSlot> itemSlotList = new ArrayList<ItemSlot>();
				
				for(int k=0;k<itemSlotArray.length(); k++){
					
					itemSlotList.add(ItemSlotJSON.fromJSON(itemSlotArray.optJSONObject(k)));
				}
				modifiers.setItemSlots(itemSlotList);
			}
		} else{
			// In this layout the group list is always set, and it is empty when "optiongroups" is
			// missing.
			modifiers.setImagePath(JSONUtil.optString(json, "imagepath"));
			
			JSONArray optionGroups = json.optJSONArray("optiongroups");
			
			List<OptionGroup> group = new ArrayList<OptionGroup>();
			
			if (optionGroups != null) {
				for (int i = 0; i < optionGroups.length(); i++) {
					group.add(OptionGroupJSON.fromJSON(optionGroups.optJSONObject(i)));
				}
			}
			modifiers.setOptionGroup(group);
		}

		return modifiers;
	}
}
