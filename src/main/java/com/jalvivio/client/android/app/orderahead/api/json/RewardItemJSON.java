/*
 * Turns one reward JSON object into a RewardItem, choosing the key set by the current API
 * provider. Open Dining rewards use keys such as id, amount and name; any other provider uses
 * lower-case keys such as rewardid, label and value. Fields that belong only to the other key set
 * are left unset. Missing keys give the org.json defaults, such as 0, false or an empty string.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;

import org.json.JSONObject;

public class RewardItemJSON {

	public static RewardItem fromJSON(JSONObject json) {
		RewardItem rewardItem = new RewardItem();
        // The returned instance is not kept; the branch below reads the provider through the
        // static getApiCurrentProvider.
        ApiProvider.getInstance();
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
            rewardItem.setRewardId(json.optLong("id"));
            // amount is read twice: as a long for value here and as a double for amount below, so
            // 2.5 gives value 2 and amount 2.5.
            rewardItem.setValue(json.optLong("amount"));
            rewardItem.setQuantityApplied(json.optLong("quantity_discounted"));
            // Unlike the other quantities, quantity_redeemed is stored as text.
            rewardItem.setQuantityRedeemed(json.optString("quantity_redeemed"));
            rewardItem.setLabel(json.optString("name"));
            rewardItem.setKey(json.optString("key"));
            rewardItem.setAmount(json.optDouble("amount"));
        } else {
            rewardItem.setApplied(json.optBoolean("applied"));
            rewardItem.setAvailableOffline(json.optBoolean("availableoffline"));
            rewardItem.setAvailableOnline(json.optBoolean("availableonline"));
            rewardItem.setCategories(json.optString("categories"));
            rewardItem.setDescription(json.optString("description"));
            rewardItem.setExpirationDate(json.optString("expirationdate"));
            rewardItem.setExternalReference(json.optString("externalreference"));
            rewardItem.setFinePrint(json.optString("fineprint"));
            rewardItem.setImageUrl(json.optString("imageurl"));
            rewardItem.setItems(json.optString("items"));
            rewardItem.setLabel(json.optString("label"));
            rewardItem.setMembershipId(json.optLong("membershipid"));
            rewardItem.setQuantityApplied(json.optLong("quantityapplied"));
            rewardItem.setQuantityAvailable(json.optDouble("quantityavailable"));
            rewardItem.setReference(json.optLong("reference"));
            rewardItem.setRewardId(json.optLong("rewardid"));
            rewardItem.setType(json.optString("type"));
            rewardItem.setValidMinutes(json.optString("validminutes"));
            rewardItem.setValue(json.optLong("value"));
            rewardItem.setVendorRefs(json.optString("vendorrefs"));
        }
		return rewardItem;
	}

}
