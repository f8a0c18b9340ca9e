/*
 * Maps a token response onto TokenInfo, copying access_token, token_type, refresh_token, scope,
 * username and printedCardNumber as strings and expires_in as a long.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.util.TokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInfoJSON {
	public static TokenInfo fromJSON(JSONObject json) throws JSONException {
		// Null input gives null rather than an empty TokenInfo.
		if (json == null) {
			return null;
		}

		TokenInfo tokenInfo = new TokenInfo();

		tokenInfo.setAccessToken(JSONUtil.optString(json, "access_token"));
		tokenInfo.setTokenType(JSONUtil.optString(json, "token_type"));
		tokenInfo.setExpiresIn(JSONUtil.optLong(json, "expires_in"));
		tokenInfo.setRefreshToken(JSONUtil.optString(json, "refresh_token"));
		tokenInfo.setScope(JSONUtil.optString(json, "scope"));
		tokenInfo.setUsername(JSONUtil.optString(json, "username"));
		tokenInfo.setPrintedCardNumber(JSONUtil.optString(json,
				"printedCardNumber"));

		return tokenInfo;
	}
}
