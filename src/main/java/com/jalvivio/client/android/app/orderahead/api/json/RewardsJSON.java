package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.MemberShip;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.model.Rewards;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Builds a Rewards object from a loyalty scheme, or from one Open Dining reward.
 */
public class RewardsJSON {

	public static Rewards fromJSON(JSONObject json) {
		Rewards rewards = new Rewards();
        ApiProvider.getInstance();
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
            // An Open Dining reward is one item, held as the only reward of its membership.
            RewardItem item = new RewardItem();
            item.setRewardId(json.optLong("id"));
            item.setValue(json.optLong("amount"));
            item.setQuantityAvailable(json.optInt("quantity_redeemed"));
            item.setLabel(json.optString("name"));
            MemberShip memberShip = new MemberShip();
            memberShip.setRewardList(Collections.singletonList(item));
            rewards.setMemberShips(memberShip);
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
