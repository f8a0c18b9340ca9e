/*
 * Holds one token reply as plain fields with getters and setters. It does no parsing or checking
 * itself, so each value is whatever its setter last received, and any of them may be null. It
 * implements Serializable so that an instance can travel by Java serialization.
 */
package com.jalvivio.client.android.util;

import java.io.Serializable;

/**
 * The OAuth token reply of the loyalty server: the access and refresh tokens, their type, scope and
 * lifetime in seconds, and the guest they belong to.
 */
public class TokenInfo implements Serializable {

	/**
	 * Keeping this id fixed lets copies serialized earlier still read back after compatible field
	 * changes. Changing it makes those copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String accessToken;
	private String tokenType;
	/**
	 * The lifetime is a Long rather than a long, so an unset lifetime stays null instead of
	 * reading as zero seconds.
	 */
	private Long expiresIn;
	private String refreshToken;
	private String scope;
	private String username;
	private String printedCardNumber;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getTokenType() {
		return tokenType;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public Long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(Long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPrintedCardNumber() {
		return printedCardNumber;
	}

	public void setPrintedCardNumber(String printedCardNumber) {
		this.printedCardNumber = printedCardNumber;
	}
}
