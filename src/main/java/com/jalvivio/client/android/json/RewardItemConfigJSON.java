/*
 * Builds a RewardItemConfig from one reward item JSON object, copying text fields, image links
 * formed by prefixing host to "imageUrl", optional flags, a price list and styles parsed by
 * StylesJSON. retriveImage downloads a bitmap for a link through RestClient.
 */
package com.jalvivio.client.android.json;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.Style;
import com.jalvivio.client.android.rest.RestClient;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardItemConfigJSON
{
	/**
	 * @param JSON object, Context, Host string
	 * @return RewardItemConfig object
	 */
	public static RewardItemConfig fromJSON(JSONObject json ,Context c, String host)
	{
		RewardItemConfig rewardItemConfig = new RewardItemConfig();
		
		rewardItemConfig.setItemType(JSONUtil.optString(json, "itemType" ));
		rewardItemConfig.setCode((JSONUtil.optString(json, "code")));
		rewardItemConfig.setExpirationDays(JSONUtil.optString(json, "expirationDays" ));
		rewardItemConfig.setLabel(JSONUtil.optString(json, "label" ));
		rewardItemConfig.setDescription(JSONUtil.optString(json, "description" ));
		
		// With host "H" and "imageUrl" "/a.png", every image setter receives "H/a.png"; a null
		// host becomes the text "null" through string concatenation.
		if((JSONUtil.optString(json, "imageUrl") != null) )
		{
			// Exceptions from the thumbnail setter are printed and swallowed, so the conversion
			// carries on and the second image block still runs.
			try
			{
			rewardItemConfig.setImgThumbnailBitMap(host + JSONUtil.optString(json, "imageUrl"));
			}catch(NullPointerException e)
			{
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		if((JSONUtil.optString(json, "imageUrl") != null) )
		{
			// A failure in setImageUrl skips setImgImage, since both share one try block; nothing
			// is rethrown.
			try
			{
				rewardItemConfig.setImageUrl(host + JSONUtil.optString(json, "imageUrl"));
				rewardItemConfig.setImgImage(host + JSONUtil.optString(json, "imageUrl"));
			}catch(Exception e)
			{
				e.printStackTrace();
			} 
		}
		
		rewardItemConfig.setPrice(JSONUtil.optString(json, "price" ));
		// Optional flags are set only when non-null, leaving the object's defaults otherwise; the
		// same rule applies to onCardRewardGiftable below.
		if(JSONUtil.optBoolean(json, "customerPriceEnabled") != null )
			rewardItemConfig.setCustomerPriceEnabled(JSONUtil.optBoolean(json, "customerPriceEnabled" ));
		rewardItemConfig.setPriceRangeLow(JSONUtil.optString(json, "priceRangeLow" ));
		rewardItemConfig.setPriceRangeHigh(JSONUtil.optString(json, "priceRangeHigh"));
		rewardItemConfig.setInitialPrice(JSONUtil.optString(json, "initialPrice"));
		
		
		/**create and set priceList to the RewardItemConfig object*/
		JSONArray priceListArray = json.optJSONArray("priceList");
		// The price and style lists are always set, empty when their arrays are absent or empty.
		List<String> priceListList= new ArrayList<String>();
		if((priceListArray != null) && (priceListArray.length()>0))
		{
			for(int i = 0 ; i<priceListArray.length();i++)
			{
				String priceValue = priceListArray.optString(i);
				priceListList.add(priceValue);
			}
		}
		rewardItemConfig.setPriceList(priceListList);
		
		/**Create and set Style to the RewardItemConfig object*/
		JSONArray stylesArray = json.optJSONArray("styles");
		List<Style> styleList= new ArrayList<Style>();
		if((stylesArray != null) && (stylesArray.length()>0))
		{
			for(int i = 0 ; i<stylesArray.length();i++)
			{
				// A non-object element reaches StylesJSON.fromJSON as null, because optJSONObject
				// returns null for it.
				Style styleObject = StylesJSON.fromJSON(stylesArray.optJSONObject(i));
				styleList.add(styleObject);
			}
		}
		rewardItemConfig.setStyles(styleList);
		
		/**set values to RewardItemConfig object*/
		rewardItemConfig.setOnCardRewardWalletCode(JSONUtil.optString(json,"onCardRewardWalletCode" ));
		rewardItemConfig.setOnCardRewardAmount(JSONUtil.optString(json,"onCardRewardAmount" ));
		if(JSONUtil.optBoolean(json, "onCardRewardGiftable") != null )
			rewardItemConfig.setOnCardRewardGiftable(JSONUtil.optBoolean(json, "onCardRewardGiftable"));
		
		return rewardItemConfig;
	}
	/**
	 * @param Context,String url
	 * @return Bitmap image
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	static Bitmap retriveImage(Context context , String urlIp) throws MalformedURLException, IOException
	{
		// Returns null without any network call when urlIp is null; otherwise the result and any
		// IOException come from RestClient.fetchBitMapImage.
		Bitmap imgNode = null;
		
		if(urlIp != null)
		{
			imgNode = RestClient.fetchBitMapImage(context, urlIp);					
		}
		return imgNode;
	}

}
