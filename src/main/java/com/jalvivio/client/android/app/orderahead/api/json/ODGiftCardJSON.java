/*
 * Turns a gift card response into ODGiftCardInfo: the success flag, the balance, source and error
 * strings, and any saved cards. Saved cards come from "gcs" or, failing that, from "gift_cards",
 * and each entry becomes a SavedGiftCards.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.ODGiftCardInfo;
import com.jalvivio.client.android.app.orderahead.api.model.SavedGiftCards;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ODGiftCardJSON {
	
	public static ODGiftCardInfo fromJSON(JSONObject json){
		
		ODGiftCardInfo giftCardInfo = new ODGiftCardInfo();
		
		giftCardInfo.setSuccess(json.optBoolean("success"));
		giftCardInfo.setBalance(json.optString("balance"));
		giftCardInfo.setFromGiftCard(json.optString("from_gc"));
		giftCardInfo.setFromUser(json.optString("from_user"));
		giftCardInfo.setError(json.optString("error"));
		
		JSONArray savedGiftCardList = null;
		
		// "gcs" is used only when it has at least one entry. An empty "gcs" falls through to
		// "gift_cards", and when both are empty or absent no saved list is set.
		if(json.optJSONArray("gcs") != null && json.optJSONArray("gcs").length() > 0){
			
			savedGiftCardList = json.optJSONArray("gcs");
		}
		else if(json.optJSONArray("gift_cards") != null && json.optJSONArray("gift_cards").length() > 0){
			
			savedGiftCardList = json.optJSONArray("gift_cards");
		}
		
		
		if(savedGiftCardList != null && savedGiftCardList.length() > 0){
			
			List<SavedGiftCards> giftCardSaveList = new ArrayList<SavedGiftCards>();
			
			for(int i=0;i<savedGiftCardList.length();i++){
				
				SavedGiftCards savedGiftCardJsonObj = new SavedGiftCards();
				JSONObject giftCardListJsonObj = savedGiftCardList.optJSONObject(i);
				
				
				savedGiftCardJsonObj.setGiftCardNumber(giftCardListJsonObj.optString("gc_number"));
				// optDouble yields NaN for a missing or non-numeric amount or balance.
				savedGiftCardJsonObj.setAmount(giftCardListJsonObj.optDouble("amount"));
				savedGiftCardJsonObj.setBalance(giftCardListJsonObj.optDouble("balance"));
				savedGiftCardJsonObj.setReg_code(giftCardListJsonObj.optString("reg_code"));
				savedGiftCardJsonObj.setAuto(giftCardListJsonObj.optBoolean("auto"));

				giftCardSaveList.add(savedGiftCardJsonObj);
				
			}
			
			if(giftCardSaveList.size() > 0){
				
				giftCardInfo.setSavedGiftCardsList(giftCardSaveList);
			}
			
		}
		
		return giftCardInfo;
		
	}

}
