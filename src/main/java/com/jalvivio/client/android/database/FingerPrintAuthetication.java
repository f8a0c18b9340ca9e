/*
 * Serializable bean pairing a card number and device id with a refresh token and two SSO tokens,
 * each with a getter and setter. Every field except singleSSoToken is also public.
 */
package com.jalvivio.client.android.database;

import java.io.Serializable;

public class FingerPrintAuthetication implements Serializable {

	private static final long serialVersionUID = -5273008303255369373L;

	public String cardNum;
	public String deviceId;
	public String refershToken;
	public String thirdPartySSOToken;
	/**
	 * Private, so it is only reachable through getSingleSSOToken and setSingleSSOToken.
	 */
	private String singleSSoToken;

	public FingerPrintAuthetication() {

	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getRefershToken() {
		return refershToken;
	}

	public void setRefershToken(String refershToken) {
		this.refershToken = refershToken;
	}

	public String getThirdPartySSOToken() {
		return thirdPartySSOToken;
	}

	public void setThirdPartySSOToken(String thirdPartySSOToken) {
		this.thirdPartySSOToken = thirdPartySSOToken;
	}

	public String getSingleSSOToken() {
		return singleSSoToken;
	}

	public void setSingleSSOToken(String singleSSoToken) {
		this.singleSSoToken = singleSSoToken;
	}

	/**
	 * Exposes the class's serialization version constant.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
