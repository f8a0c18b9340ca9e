/*
 * Carries the values for a create-subscription request as plain fields, with a getter and setter
 * for each. No method validates or combines them, so whatever a caller sets is what a reader gets
 * back. It is Serializable, so an instance can be written out and restored with Java
 * serialization.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/*
This POJO class represents the Subscription Request Fields for create Subscription
*/
public class SubscriptionRequestFeilds implements Serializable {
	/**
	 * Java serialization compares this number when restoring an instance, and changing it makes
	 * earlier serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1806211889698873629L;
	/**
	 * The fields have package access, so code in this package can read or write them without going
	 * through the setters. merchantId starts at 0 and saveCard at false when they are never set.
	 */
	int merchantId;
	String printedCardNumber;
	String storeCode;
	boolean saveCard;
	String paymentMethodType;
	String tokenType;
	String nickname;
	String token;
	String integrationDetail;
	String subscriptionCode;

	public String getSubscriptionCode() {
		return subscriptionCode;
	}

	public void setSubscriptionCode(String subscriptionCode) {
		this.subscriptionCode = subscriptionCode;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public String getPrintedCardNumber() {
		return printedCardNumber;
	}

	public void setPrintedCardNumber(String printedCardNumber) {
		this.printedCardNumber = printedCardNumber;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public boolean isSaveCard() {
		return saveCard;
	}

	public void setSaveCard(boolean saveCard) {
		this.saveCard = saveCard;
	}

	public String getPaymentMethodType() {
		return paymentMethodType;
	}

	public void setPaymentMethodType(String paymentMethodType) {
		this.paymentMethodType = paymentMethodType;
	}

	public String getTokenType() {
		return tokenType;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIntegrationDetail() {
		return integrationDetail;
	}

	public void setIntegrationDetail(String integrationDetail) {
		this.integrationDetail = integrationDetail;
	}

}
