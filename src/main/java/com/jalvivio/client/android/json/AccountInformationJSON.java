/*
 * Maps an account's JSON to and from AccountInformation, delegating nested parts to
 * AccountFieldsJSON, CardInformationJSON and BalanceJSON. fromJSON reads scalar identity and tier
 * values and then builds the card and balance collections. toJSON writes the scalars, the fields,
 * two single balances and the reward and point lists, but no card data.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Balance;
import com.jalvivio.client.android.api.CardInformation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountInformationJSON {

	public static AccountInformation fromJSON(final JSONObject accountJSON) throws JSONException {
		if (accountJSON == null) {
			return null;
		}
		
		AccountInformation account = new AccountInformation();
		account.setUsername(JSONUtil.optString(accountJSON, "username"));
		// The value under "accountId" is stored through setUsernameGuestPBM, not in a separate
		// account-id field.
		account.setUsernameGuestPBM(JSONUtil.optString(accountJSON, "accountId"));
		// org.json optBoolean gives false when the key is missing or not a boolean, so an absent
		// flag reads as not registered.
		account.setRegistered(accountJSON.optBoolean("isRegistered"));
		account.setCardTemplateCode(JSONUtil.optLong(accountJSON, "cardTemplateCode"));
		account.setCardTemplateLabel(JSONUtil.optString(accountJSON, "cardTemplateLabel"));
		account.setTierCode(JSONUtil.optLong(accountJSON, "tierCode"));
		account.setTierLabel(JSONUtil.optString(accountJSON, "tierLabel"));
		// optJSONObject returns null for a missing key, and the nested fromJSON methods return
		// null for null input, so an absent "fields" or "primaryCard" leaves that property null.
		account.setFields(AccountFieldsJSON.fromJSON(accountJSON.optJSONObject("fields")));
		account.setPrimaryCard(CardInformationJSON.fromJSON(accountJSON.optJSONObject("primaryCard")));
		
		JSONArray jsonAdditionalCards = accountJSON.optJSONArray("additionalCards");
		if (jsonAdditionalCards != null) {
			List<CardInformation> additionalCards = new ArrayList<CardInformation>();
			account.setAdditionalCards(additionalCards);
			for (int i=0; i < jsonAdditionalCards.length(); i++) {
				// optJSONObject(i) returns null for an element that is not an object, and
				// CardInformationJSON.fromJSON turns null into null. A bad element therefore
				// becomes a null list entry instead of an exception, unlike the getJSONObject
				// loops in AccountFieldsJSON and BalanceJSON.
				additionalCards.add(CardInformationJSON.fromJSON(jsonAdditionalCards.optJSONObject(i)));
			}
		}
		
		account.setStoredValueBalance(BalanceJSON.fromJSON(accountJSON.optJSONObject("storedValueBalance")));
		account.setChargeBalance(BalanceJSON.fromJSON(accountJSON.optJSONObject("chargeBalance")));
		
		JSONArray jsonRewardBalances = accountJSON.optJSONArray("rewardBalances");
		if (jsonRewardBalances != null) {
			List<Balance> rewardBalances = new ArrayList<Balance>();
			account.setRewardBalances(rewardBalances);
			for (int i=0; i < jsonRewardBalances.length(); i++) {
				// Same null-entry behaviour for reward balances, since BalanceJSON.fromJSON also
				// returns null for null input.
				rewardBalances.add(BalanceJSON.fromJSON(jsonRewardBalances.optJSONObject(i)));
			}
		}
		
		JSONArray jsonPointBalances = accountJSON.optJSONArray("pointBalances");
		if (jsonPointBalances != null) {
			List<Balance> pointBalances = new ArrayList<Balance>();
			account.setPointBalances(pointBalances);
			for (int i=0; i < jsonPointBalances.length(); i++) {
				pointBalances.add(BalanceJSON.fromJSON(jsonPointBalances.optJSONObject(i)));
			}
		}
		
		return account;
	}
	
	public static JSONObject toJSON(final AccountInformation account) throws JSONException {
		JSONObject accountJSON = new JSONObject();
		accountJSON.putOpt("username", account.getUsername());
		// Uses put rather than putOpt, so the flag is written even when false.
		accountJSON.put("isRegistered", account.isRegistered());
		accountJSON.putOpt("cardTemplateCode", account.getCardTemplateCode());
		accountJSON.putOpt("cardTemplateLabel", account.getCardTemplateLabel());
		accountJSON.putOpt("tierCode", account.getTierCode());
		accountJSON.putOpt("tierLabel", account.getTierLabel());
		// putOpt drops a key whose value is null.
		accountJSON.putOpt("fields", AccountFieldsJSON.toJSON(account.getFields()));
		accountJSON.putOpt("storedValueBalance", BalanceJSON.toJSON(account.getStoredValueBalance()));
		accountJSON.putOpt("chargeBalance", BalanceJSON.toJSON(account.getChargeBalance()));
		if (account.getRewardBalances() != null) {
			JSONArray rewardBalances = new JSONArray();
			for (Balance balance : account.getRewardBalances()) {
				rewardBalances.put(BalanceJSON.toJSON(balance));
			}
			// Only written when the list is non-null. An empty list becomes "rewardBalances":[].
			accountJSON.put("rewardBalances", rewardBalances);
		}
		if (account.getPointBalances() != null) {
			JSONArray pointBalances = new JSONArray();
			for (Balance balance : account.getPointBalances()) {
				pointBalances.put(BalanceJSON.toJSON(balance));
			}
			accountJSON.put("pointBalances", pointBalances);
		}
		return accountJSON;
	}

}
