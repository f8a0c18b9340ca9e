/*
 * Converts a wallet balance between JSON and the Balance model, including its list of expirations,
 * which is handled by ExpirationJSON. The amount is read through JSONUtil.optBigDecimal and
 * written back as a string. The image is read from and written to the "imageCode" key.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Balance;
import com.jalvivio.client.android.api.Expiration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceJSON {
	
	public static Balance fromJSON(final JSONObject balanceJSON) throws JSONException {
		if (balanceJSON == null) {
			return null;
		}
		
		Balance balance = new Balance();
		// Uses org.json optLong directly, so a missing wallet code becomes 0 rather than null.
		balance.setWalletCode(balanceJSON.optLong("walletCode"));
		balance.setName(JSONUtil.optString(balanceJSON, "name"));
		balance.setBalance(JSONUtil.optBigDecimal(balanceJSON, "balance"));
		balance.setLongName(JSONUtil.optString(balanceJSON, "longName"));
		balance.setImage(JSONUtil.optString(balanceJSON, "imageCode"));
		balance.setShortName(JSONUtil.optString(balanceJSON, "shortName"));
		
		JSONArray jsonExpirations = balanceJSON.optJSONArray("expirations");
		if (jsonExpirations != null) {
			List<Expiration> expirations = new ArrayList<Expiration>();
			balance.setExpirations(expirations);
			for (int i=0; i < jsonExpirations.length(); i++) {
				// getJSONObject throws JSONException on a non-object element, so one bad
				// expiration fails the whole balance.
				expirations.add(ExpirationJSON.fromJSON(jsonExpirations.getJSONObject(i)));
			}
		}
		
		return balance;
	}

	public static JSONObject toJSON(final Balance balance) throws JSONException {
		JSONObject balanceJSON = new JSONObject();
		balanceJSON.putOpt("walletCode", balance.getWalletCode());
		balanceJSON.putOpt("name", balance.getName());
		// Written as text via toString, e.g. a balance of 12.50 becomes "balance":"12.50". A null
		// balance is skipped by putOpt.
		balanceJSON.putOpt("balance", balance.getBalance() == null ? null : balance.getBalance().toString());
		balanceJSON.putOpt("imageCode", balance.getImage() == null ? null : balance.getImage().toString());
		balanceJSON.putOpt("shortName", balance.getShortName());
		// A null expiration list is omitted, while an empty one is written as "expirations":[].
		if (balance.getExpirations() != null) {
			JSONArray expirations = new JSONArray();
			for (Expiration expiration : balance.getExpirations()) {
				expirations.put(ExpirationJSON.toJSON(expiration));
			}
			balanceJSON.put("expirations", expirations);
		}
		return balanceJSON;
	}
	
}
