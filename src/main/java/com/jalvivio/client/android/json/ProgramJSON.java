/*
 * Builds a Program from a JSON reply: its type and label, a list of reward item configurations
 * parsed inline, and a list of card types parsed by CardTypeEntryJSON. Each item goes through the
 * same field-by-field steps as RewardItemConfigJSON.fromJSON, with image links formed by prefixing
 * host to "imageUrl". Both lists are always set on the program, empty when their arrays are absent
 * or empty.
 */
package com.jalvivio.client.android.json;

import android.content.Context;

import com.jalvivio.client.android.api.CardTypeEntry;
import com.jalvivio.client.android.api.Program;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.Style;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramJSON
{
	
	/**
	 * Missing or non-array "itemConfigs" and "cardTypes" are tolerated through optJSONArray, but
	 * getJSONObject(i) throws JSONException when an "itemConfigs" element is not an object, which
	 * aborts the whole program.
	 */
	public static Program fromJSON(JSONObject json, Context c, String host) throws JSONException
	{
		Program program = new Program();
		
		program.setProgramType(JSONUtil.optString(json, "programType"));
		program.setLabel(JSONUtil.optString(json, "label" ));

		JSONArray itemConfigArray = json.optJSONArray("itemConfigs");
		
		List<RewardItemConfig> rewardItemConfigList = new ArrayList<RewardItemConfig>();;  
		if((itemConfigArray != null) && (itemConfigArray.length()>0))
		{
			for(int i=0; i<itemConfigArray.length();i++)
			{
				RewardItemConfig rewardItemConfig = new RewardItemConfig();
				
				rewardItemConfig.setItemType(JSONUtil.optString(itemConfigArray.getJSONObject(i), "itemType" ));
				rewardItemConfig.setCode((JSONUtil.optString(itemConfigArray.getJSONObject(i), "code")));
				rewardItemConfig.setExpirationDays(JSONUtil.optString(itemConfigArray.getJSONObject(i), "expirationDays" ));
				rewardItemConfig.setLabel(JSONUtil.optString(itemConfigArray.getJSONObject(i), "label" ));
				rewardItemConfig.setDescription(JSONUtil.optString(itemConfigArray.getJSONObject(i), "description" ));
				
				// Image link example: host "H" and "imageUrl" "/a.png" give "H/a.png"; a null host
				// becomes the text "null" through string concatenation.
				if((JSONUtil.optString(itemConfigArray.getJSONObject(i), "imageUrl") != null) )
				{
					// Any exception from the thumbnail setter is printed and swallowed, so a
					// failed thumbnail neither stops parsing nor skips the separate image block
					// below.
					try
					{
					rewardItemConfig.setImgThumbnailBitMap(host + JSONUtil.optString(itemConfigArray.getJSONObject(i), "imageUrl"));
					}catch(NullPointerException e)
					{
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
				if((JSONUtil.optString(itemConfigArray.getJSONObject(i), "imageUrl") != null) )
				{
					try
					{
						rewardItemConfig.setImageUrl(host + JSONUtil.optString(itemConfigArray.getJSONObject(i), "imageUrl"));
						rewardItemConfig.setImgImage(host + JSONUtil.optString(itemConfigArray.getJSONObject(i), "imageUrl"));
					}catch(Exception e)
					{
						e.printStackTrace();
					} 
				}
				
				rewardItemConfig.setPrice(JSONUtil.optString(itemConfigArray.getJSONObject(i), "price" ));
				// customerPriceEnabled is set only when the value is non-null, so otherwise
				// RewardItemConfig keeps its own default.
				if(JSONUtil.optBoolean(itemConfigArray.getJSONObject(i), "customerPriceEnabled") != null )
					rewardItemConfig.setCustomerPriceEnabled(JSONUtil.optBoolean(itemConfigArray.getJSONObject(i), "customerPriceEnabled" ));
				rewardItemConfig.setPriceRangeLow(JSONUtil.optString(itemConfigArray.getJSONObject(i), "priceRangeLow" ));
				rewardItemConfig.setPriceRangeHigh(JSONUtil.optString(itemConfigArray.getJSONObject(i), "priceRangeHigh"));
				rewardItemConfig.setInitialPrice(JSONUtil.optString(itemConfigArray.getJSONObject(i), "initialPrice"));
				
				/**create and set priceList*/
				JSONArray priceListArray = itemConfigArray.getJSONObject(i).optJSONArray("priceList");
				// The price list is always set, empty when "priceList" is absent or empty; each
				// element is turned into text by optString.
				List<String> priceListList= new ArrayList<String>();
				if((priceListArray != null) && (priceListArray.length()>0))
				{
					for(int index = 0 ; index<priceListArray.length();index++)
					{
						String priceValue = priceListArray.optString(index);
						priceListList.add(priceValue);
					}
				}
				rewardItemConfig.setPriceList(priceListList);
				
				/**Create and set Style*/
				JSONArray stylesArray = itemConfigArray.getJSONObject(i).optJSONArray("styles");
				List<Style> styleList= new ArrayList<Style>();
				if((stylesArray != null) && (stylesArray.length()>0))
				{
					for(int loopIndex = 0 ; loopIndex<stylesArray.length();loopIndex++)
					{
						// optJSONObject yields null for an element that is not an object, and that
						// null is passed on to StylesJSON.fromJSON.
						Style styleObject = StylesJSON.fromJSON(stylesArray.optJSONObject(loopIndex));
						styleList.add(styleObject);
					}
				}
				rewardItemConfig.setStyles(styleList);
				
				rewardItemConfig.setOnCardRewardWalletCode(JSONUtil.optString(itemConfigArray.getJSONObject(i),"onCardRewardWalletCode" ));
				rewardItemConfig.setOnCardRewardAmount(JSONUtil.optString(itemConfigArray.getJSONObject(i),"onCardRewardAmount" ));
				if(JSONUtil.optBoolean(itemConfigArray.getJSONObject(i), "onCardRewardGiftable") != null )
				rewardItemConfig.setOnCardRewardGiftable(JSONUtil.optBoolean(itemConfigArray.getJSONObject(i), "onCardRewardGiftable"));
					// Runs for every item whatever onCardRewardGiftable holds, since only the
					// setter above is guarded by the null check.
					rewardItemConfigList.add(rewardItemConfig);
			}
		}
		program.setItemConfig(rewardItemConfigList);
		
		JSONArray cardTypeArray = json.optJSONArray("cardTypes");
		List<CardTypeEntry> cardTypeList= new ArrayList<CardTypeEntry>();
		if((cardTypeArray != null) && (cardTypeArray.length()>0))
		{
			for(int indexCard = 0 ; indexCard<cardTypeArray.length();indexCard++)
			{
				// As with styles, a non-object element reaches CardTypeEntryJSON.fromJSON as null.
				CardTypeEntry cardType = CardTypeEntryJSON.fromJSON(cardTypeArray.optJSONObject(indexCard));
				
				cardTypeList.add(cardType);
			}
		}
		program.setCardtypeEntry(cardTypeList);
		return program;
	}
}
