package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.WalletInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a wallet of the transaction history: its code, name and scale.
 */
public class WalletInfoJSON {

	public static WalletInfo fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		WalletInfo walletInfo = new WalletInfo();
		walletInfo.setWalletCode(JSONUtil.optLong(json, "walletCode"));
		walletInfo.setWalletName(JSONUtil.optString(json, "walletName"));
		// The scale stays the reply's string; nothing here parses it into a number.
		walletInfo.setScale(JSONUtil.optString(json, "scale"));
		return walletInfo;
	}
}
