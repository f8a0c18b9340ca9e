package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.model.Rewards;

import org.json.JSONObject;

/**
 * Builds a Rewards object; only the non-OPENDINING branch fills it.
 */
public class RewardsJSON {

	public static Rewards fromJSON(JSONObject json) {
		Rewards rewards = new Rewards();
        ApiProvider.getInstance();
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
            // This item is never attached to the returned Rewards, so for OPENDINING the result
            // keeps only its defaults.
            RewardItem item = new RewardItem();
            item.setRewardId(json.optLong("id"));
            item.setValue(json.optLong("amount"));
            item.setQuantityAvailable(json.optInt("quantity_redeemed"));
            item.setLabel(json.optString("name"));
        } else {
            rewards.setCanCheckBalance(json.optBoolean("cancheckbalance"));
            rewards.setId(json.optLong("id"));
            rewards.setLabel(json.optString("label"));
            // optJSONObject yields null when "membership" is missing or not an object, and that
            // null goes straight to MemberShipJSON.
            rewards.setMemberShips(MemberShipJSON.fromJSON(json.optJSONObject("membership")));
        }
		return rewards;
	}

}
