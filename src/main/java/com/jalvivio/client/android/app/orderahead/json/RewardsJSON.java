/*
 * Builds a Rewards object from its id, label and balance flag, then hands the nested membership
 * object to MemberShipJSON to fill the memberships.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Rewards;

import org.json.JSONObject;

public class RewardsJSON {

	public static Rewards fromJSON(JSONObject jsonObj) {
		Rewards rewards = new Rewards();
		rewards.setCanCheckBalance(jsonObj.optBoolean("cancheckbalance"));
		rewards.setId(jsonObj.optLong("id"));
		rewards.setLabel(jsonObj.optString("label"));

		rewards.setMemberShips(MemberShipJSON.fromJSON(jsonObj
				.optJSONObject("membership")));
		return rewards;
	}
}
