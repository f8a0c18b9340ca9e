/*
 * Request body for adding a payment method, built to be turned into JSON by Gson. Each
 * @SerializedName sets the JSON key, which can differ from the Java name, as with access_token,
 * client_id and paymentMethod. @Expose marks a field for inclusion when Gson is configured with
 * excludeFieldsWithoutExposeAnnotation. The class has no logic: callers fill it through setters
 * before serializing it.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddPaymentRequest
{
	/**
	 * The JSON key keeps the capital S, so it is "Subscription" and not "subscription".
	 */
	@SerializedName("Subscription")
	@Expose
	private String Subscription;

	@SerializedName("oauth")
	@Expose
	private String oauth;

	/**
	 * An explicit null start; Gson's default settings leave null fields out of the output, so no
	 * defaultUsages key is sent until a list is set.
	 */
	@SerializedName("defaultUsages")
	@Expose
	private List<String> defaultUsages = null;

	@SerializedName("settoken")
	@Expose
	private String settoken;

	@SerializedName("subscriptionCode")
	@Expose
	private String subscriptionCode;

	@SerializedName("storeCode")
	@Expose
	private String storeCode;

	@SerializedName("printedCardNumber")
	@Expose
	private String printedCardNumber;

	/**
	 * Serialized under the key "paymentMethod"; the accessors are getPaymentMethod and
	 * setPaymentMethod, not named after the field.
	 */
	@SerializedName("paymentMethod")
	@Expose
	private AddPaymentMethod addPaymentMethod;

	@SerializedName("authentication")
	@Expose
	private String authentication;

	/**
	 * Boxed, so an unset merchant id stays null and is omitted by default Gson output instead of
	 * being sent as 0.
	 */
	@SerializedName("merchantId")
	@Expose
	private Integer merchantId;

	@SerializedName("integrationDetail")
	@Expose
	private String integrationDetail;

	@SerializedName("access_token")
	@Expose
	private String accessToken;

	@SerializedName("client_id")
	@Expose
	private String clientId;

	String nickname;

	/**
	 * Like nickname, it carries no Gson annotations.
	 */
	String subsetcode;

	public String getSubsetcode()
	{
		return subsetcode;
	}

	public void subsetcode(String subsetcode)
	{
		this.subsetcode = subsetcode;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getSubscription()
	{
		return Subscription;
	}

	public void setSubscription(String subscription)
	{
		this.Subscription = subscription;
	}

	public String getOauth()
	{
		return oauth;
	}

	public void setOauth(String oauth)
	{
		this.oauth = oauth;
	}

	public String getSettoken()
	{
		return settoken;
	}

	public void setSettoken(String settoken)
	{
		this.settoken = settoken;
	}

	public String getSubscriptionCode()
	{
		return subscriptionCode;
	}

	public void setSubscriptionCode(String subscriptionCode)
	{
		this.subscriptionCode = subscriptionCode;
	}

	public String getStoreCode()
	{
		return storeCode;
	}

	public void setStoreCode(String storeCode)
	{
		this.storeCode = storeCode;
	}

	public String getPrintedCardNumber()
	{
		return printedCardNumber;
	}

	public void setPrintedCardNumber(String printedCardNumber)
	{
		this.printedCardNumber = printedCardNumber;
	}

	public String getAuthentication()
	{
		return authentication;
	}

	public void setAuthentication(String authentication)
	{
		this.authentication = authentication;
	}

	public Integer getMerchantId()
	{
		return merchantId;
	}

	public void setMerchantId(Integer merchantId)
	{
		this.merchantId = merchantId;
	}

	public String getIntegrationDetail()
	{
		return integrationDetail;
	}

	public void setIntegrationDetail(String integrationDetail)
	{
		this.integrationDetail = integrationDetail;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public String getClientId()
	{
		return clientId;
	}

	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	public List<String> getDefaultUsages()
	{
		return defaultUsages;
	}

	public void setDefaultUsages(List<String> defaultUsages)
	{
		this.defaultUsages = defaultUsages;
	}

	public AddPaymentMethod getPaymentMethod()
	{
		return addPaymentMethod;
	}

	public void setPaymentMethod(AddPaymentMethod addPaymentMethod)
	{
		this.addPaymentMethod = addPaymentMethod;
	}
}
