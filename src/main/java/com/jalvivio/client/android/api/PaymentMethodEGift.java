/*
 * Carries an e-gift sale's payment method outward: type, token, nickname, save flag and token
 * type. Each is set one by one and written by Gson under its annotated key.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The payment method of an e-gift sale: a card vault token.
 */
public class PaymentMethodEGift implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("paymentMethodType")
	private String paymentMethodType;
	@SerializedName("token")
	private String token;
	@SerializedName("nickname")
	private String nickname;
	/**
	 * Boxed Boolean: if it is left null, Gson omits the saveCard key by default, which differs
	 * from sending false.
	 */
	@SerializedName("saveCard")
	private Boolean saveCard;
	@SerializedName("tokenType")
	private String tokenType;

	public void setPaymentMethodType(String paymentMethodType) {
		this.paymentMethodType = paymentMethodType;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSaveCard(Boolean saveCard) {
		this.saveCard = saveCard;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}
}
