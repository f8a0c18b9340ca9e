/*
 * Holds a bearer token reply: the access token, its expiry and its token type. Only the access
 * token has a getter, so expiry and type are set but not read in this class.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The bearer token of the age verification server.
 */
public class RequestBearerTokenResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accessToken;
	private Integer expiresIn;
	private String tokenType;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpiresIn(Integer expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}
}
