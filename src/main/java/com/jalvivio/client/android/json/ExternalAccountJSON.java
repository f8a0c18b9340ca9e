/*
 * Converts ExternalAccount objects to and from JSON objects that use the same five keys. Blank or
 * absent fields are read as null, and null fields are left out when writing.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ExternalAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAccountJSON {

	/**
	 * Returns null for a null input. Each value goes through JSONUtil.optString, so a missing,
	 * empty or whitespace-only key becomes null and any other value is trimmed.
	 */
	public static ExternalAccount fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		ExternalAccount obj = new ExternalAccount();
		obj.setIntegration(JSONUtil.optString(json, "integration"));
		obj.setAccountCode(JSONUtil.optString(json, "accountCode"));
		obj.setAccessToken(JSONUtil.optString(json, "accessToken"));
		obj.setAppIdentifier(JSONUtil.optString(json, "appIdentifier"));
		obj.setintegrationDetail(JSONUtil.optString(json, "integrationDetail"));
		return obj;
	}

	public static JSONObject toJSON(ExternalAccount in) throws JSONException {
		JSONObject json = new JSONObject();
		// integration is the only required field. A null value aborts serialization with a
		// JSONException before any key is written.
		if (in.getIntegration() == null) {
			throw new JSONException("ExternalAccount.integration may not be null");
		}
		json.putOpt("integration", in.getIntegration());
		json.putOpt("accountCode", in.getAccountCode());
		json.putOpt("accessToken", in.getAccessToken());
		json.putOpt("appIdentifier", in.getAppIdentifier());
		json.putOpt("integrationDetail", in.getintegrationDetail());
		return json;
	}
}
