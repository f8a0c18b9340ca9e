/*
 * Parses a subscribed-account response, reading the result string and the nested
 * accountSubscriptionInfo object with its subscription and paymentInfo children. Each level is
 * read only when present, using org.json opt accessors, so absent keys become empty strings, zero
 * or false. The subscription and payment mapping matches SubscriptionsJSON key for key, so a key
 * rename must be made in both places.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.AccountSubscriptionInfo;
import com.jalvivio.client.android.api.PaymentInfo;
import com.jalvivio.client.android.api.SubscribedAccountInfo;
import com.jalvivio.client.android.api.Subscription;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribedAccountInfoJSON implements Serializable
{
	/**
	 * Returns null for null input. Otherwise every lookup uses an opt accessor, so nothing here
	 * throws for missing or mistyped keys.
	 */
	public static SubscribedAccountInfo fromJSON(JSONObject json) throws JSONException
	{
		if(json==null)
		{
			return null;
		}
		
		SubscribedAccountInfo accountInfo = new SubscribedAccountInfo();
		accountInfo.setStrResult(json.optString("result"));
	
		JSONObject accountJSON = json.optJSONObject("accountSubscriptionInfo");
		// Both children are looked up only when the parent exists, so a missing
		// accountSubscriptionInfo leaves them null instead of throwing.
		JSONObject payment = accountJSON != null ? accountJSON.optJSONObject("paymentInfo") : null;
		JSONObject subsJSON = accountJSON != null ? accountJSON.optJSONObject("subscription") : null;
		
		// Created unconditionally, so the result always carries an AccountSubscriptionInfo, left
		// empty when the JSON lacked one.
		AccountSubscriptionInfo accountSubscriptionInfo = new AccountSubscriptionInfo();
		
		if(accountJSON!=null){
			accountSubscriptionInfo.setExpirationDate(accountJSON.optString("expirationDate"));
			accountSubscriptionInfo.setSubscribeDatetime(accountJSON.optString("subscribeDatetime"));
			accountSubscriptionInfo.setSubscriptionStatus(accountJSON.optString("subscriptionStatus"));
		
		// Subscription and PaymentInfo are attached even when their JSON child is missing. Inside
		// a present account block, callers therefore get empty objects rather than null.
		Subscription subscription = new Subscription();
		PaymentInfo paymentInfo = new PaymentInfo();
		if (subsJSON!=null){
			
			subscription.setAcceptEnrollees(subsJSON.optBoolean("acceptEnrollees"));
			subscription.setStrCode(subsJSON.optString("code"));
			subscription.setStrLabel(subsJSON.optString("label"));
			subscription.setMinRedemptionInterval(subsJSON.optInt("minRedemptionInterval"));
			subscription.setNumberOfPeriod(subsJSON.optInt("numberOfPeriod"));
			subscription.setPeriodicType(subsJSON.optString("periodicType"));
			subscription.setStrPrice(subsJSON.optString("price"));
		}
		
		if(payment!=null){
			// optInt turns a missing expiry month or year into 0.
			paymentInfo.setCcExpirationMonth(payment.optInt("ccExpirationMonth"));
			paymentInfo.setCcExpirationYear(payment.optInt("ccExpirationYear"));
			paymentInfo.setCcLastFour(payment.optString("ccLastFour"));
			paymentInfo.setCreditCardType(payment.optString("creditCardType"));
			paymentInfo.setNickname(payment.optString("nickname"));
			paymentInfo.setPaymentMethodType(payment.optString("paymentMethodType"));
			paymentInfo.setPaymentTokenType(payment.optString("paymentTokenType"));
			paymentInfo.setSavedCardCode(payment.optString("savedCardCode"));
			paymentInfo.setTokenLastFour(payment.optString("tokenLastFour"));
			
		}
		
		accountSubscriptionInfo.setPaymentInfo(paymentInfo);
		accountSubscriptionInfo.setSubscription(subscription);
		
		
		}
		
		
		accountInfo.setAccountSubscriptionInfo(accountSubscriptionInfo);

		
		
		
		return accountInfo;
	}
	

}
