/*
 * Copies one reward JSON object into a RewardItem, field by field, using the org.json opt getters,
 * so missing keys give empty strings, false or 0 instead of exceptions.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.RewardItem;

import org.json.JSONObject;

public class RewardItemJSON {

	public static RewardItem fromJSON(JSONObject jsonObject) {
		RewardItem rewardItem = new RewardItem();

		rewardItem.setApplied(jsonObject.optBoolean("applied"));
		rewardItem.setAvailableOffline(jsonObject
				.optBoolean("availableoffline"));
		rewardItem.setAvailableOnline(jsonObject
				.optBoolean("availableonline"));
		rewardItem.setCategories(jsonObject.optString("categories"));
		rewardItem.setDescription(jsonObject.optString("description"));
		// The expiration date and the valid minutes are kept as raw strings; nothing here parses
		// them.
		rewardItem.setExpirationDate(jsonObject
				.optString("expirationdate"));
		rewardItem.setExternalReference(jsonObject
				.optString("externalreference"));
		rewardItem.setFinePrint(jsonObject.optString("fineprint"));
		rewardItem.setImageUrl(jsonObject.optString("imageurl"));
		rewardItem.setItems(jsonObject.optString("items"));
		rewardItem.setLabel(jsonObject.optString("label"));
		rewardItem.setMembershipId(jsonObject.optLong("membershipid"));
		rewardItem.setQuantityApplied(jsonObject
				.optLong("quantityapplied"));
		// Quantity available is read as a double without a fallback, so an absent value becomes
		// NaN, while quantity applied above is a long that defaults to 0.
		rewardItem.setQuantityAvailable(jsonObject
				.optDouble("quantityavailable"));
		rewardItem.setReference(jsonObject.optLong("reference"));
		rewardItem.setRewardId(jsonObject.optLong("rewardid"));
		rewardItem.setType(jsonObject.optString("type"));
		rewardItem.setValidMinutes(jsonObject.optString("validminutes"));
		rewardItem.setValue(jsonObject.optLong("value"));
		rewardItem.setVendorRefs(jsonObject.optString("vendorrefs"));

		return rewardItem;
	}
}
