/*
 * Mutable holder of authentication, merchant, token, card-saving and subscription values for a
 * subscription request. Every field is a String except the Boolean saveCard, and each accessor
 * stores or returns its value unchanged. Unlike most beans in this package, it does not implement
 * Serializable. SubscriptionAuthFieldsJSON reads only saveCard, paymentMethodType, tokenType,
 * nickname and token from it, so the other fields never reach that JSON.
 */
package com.jalvivio.client.android.api;

public class SubscriptionAuthFields {


	private String authentication;
	
	private String printedCardNumber;
	
	private String oauth;
	
	private String merchantId;
	
	private String integrationDetail;
	
	private String access_token;
	
	private String client_id;
	
	private String token;
	
	private String tokenType;
	
	/**
	 * This field is a boxed Boolean and so is null until set. SubscriptionAuthFieldsJSON passes it
	 * to JSONObject.put as-is, and put with a null value leaves the saveCard key out.
	 */
	private Boolean saveCard;
	
	private String paymentMethodType;
	
	private String nickname;
	
    private String storecode;

	/**
	 * This field has a capital S and shares its name with the Subscription class in this package,
	 * but it holds a String. Its accessors are getSubscription and setSubscription.
	 */
	private String Subscription;
	
	private String subscriptioncode;
	
	private String savedCardCode;

	private String tokenLastFour;

	public String getSubscription() {
		return Subscription;
	}

	public void setSubscription(String subscription) {
		Subscription = subscription;
	}

	public String getSavedCardCode() {
		return savedCardCode;
	}

	public void setSavedCardCode(String savedCardCode) {
		this.savedCardCode = savedCardCode;
	}

	public String getTokenLastFour() {
		return tokenLastFour;
	}

	public void setTokenLastFour(String tokenLastFour) {
		this.tokenLastFour = tokenLastFour;
	}

	/**
	 * setStorecode and the lower-case setstorecode below both assign the same storecode field, so
	 * either spelling works.
	 */
	public void setStorecode(String storecode) {
		this.storecode = storecode;
	}

	public String getPrintedCardNumber() {
		return printedCardNumber;
	}

	public void setPrintedCardNumber(String printedCardNumber) {
		this.printedCardNumber = printedCardNumber;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getIntegrationDetail() {
		return integrationDetail;
	}

	public void setIntegrationDetail(String integrationDetail) {
		this.integrationDetail = integrationDetail;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public Boolean getSaveCard() {
		return saveCard;
	}

	public void setSaveCard(Boolean saveCard) {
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

	/**
	 * Duplicate of setStorecode with a lower-case s; getStorecode reads the value either one
	 * stores.
	 */
	public void setstorecode(String storecode) {
		this.storecode = storecode;
	}
	
	public String getStorecode(){
		return storecode;
	}
	
	public void setSubscriptioncode(String subscriptioncode){
		this.subscriptioncode = subscriptioncode;
	}
	
	public String getSubscriptioncode(){
		return subscriptioncode;
	}
	
	public void setOauth(String oauth){
		this.oauth = oauth;
	}
	
	public String getOauth(){
		return oauth;
	}
}
