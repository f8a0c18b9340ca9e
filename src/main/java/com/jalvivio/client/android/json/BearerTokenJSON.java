/*
 * Copies the access_token, expires_in and token_type entries of an OAuth 2.0 style token response
 * into RequestBearerTokenResponse. Unlike most converters here, it has no null check on the input
 * object.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.RequestBearerTokenResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BearerTokenJSON {

	public static RequestBearerTokenResponse fromJSON(final JSONObject jsonBearerToken) throws JSONException {
		
		RequestBearerTokenResponse bearerTokenModel = new RequestBearerTokenResponse();
		bearerTokenModel.setAccessToken(JSONUtil.optString(jsonBearerToken, "access_token"));
		bearerTokenModel.setExpiresIn(JSONUtil.optInteger(jsonBearerToken,"expires_in"));
		bearerTokenModel.setTokenType(JSONUtil.optString(jsonBearerToken, "token_type"));
		return bearerTokenModel;

	}
	
}
