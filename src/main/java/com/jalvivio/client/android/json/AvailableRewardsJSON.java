/*
 * Reads a reward wallet summary (code, names, balance, giftable flag) into AvailableRewards,
 * copying the extra expiring balance only when it is present.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.AvailableRewards;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailableRewardsJSON {
	
	public static AvailableRewards fromJSON(final JSONObject jsonAvailableRewards) throws JSONException {
		if (jsonAvailableRewards == null) {
			return null;
		}

		AvailableRewards availableRewards = new AvailableRewards();
		availableRewards.setWalletCode(JSONUtil.optLong(jsonAvailableRewards, "walletCode"));
		availableRewards.setName(JSONUtil.optString(jsonAvailableRewards, "name"));
		availableRewards.setBalance(JSONUtil.optDouble(jsonAvailableRewards, "balance"));
		availableRewards.setShortName(JSONUtil.optString(jsonAvailableRewards, "shortName"));
		// The "giftable" key is stored through setGiftTable.
		availableRewards.setGiftTable(JSONUtil.optBoolean(jsonAvailableRewards, "giftable"));
		
		// JSONUtil.optDouble returns an object that can be null here. The setter is called only
		// for a present value, so otherwise the model keeps its own default. The lookup is done
		// twice, once to test and once to store.
		if (JSONUtil.optDouble(jsonAvailableRewards, "additionalExpiringBalance") != null) {
			availableRewards.setAdditionalExpiringBalance(JSONUtil.optDouble(jsonAvailableRewards, "additionalExpiringBalance"));
		}

		
		return availableRewards;
	}

}
