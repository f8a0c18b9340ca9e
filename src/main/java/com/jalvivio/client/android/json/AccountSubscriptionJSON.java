/*
 * Reads a subscription status record into AccountSubscriptionInfo, together with its nested
 * subscription plan and payment details. Three top-level strings are copied directly. The
 * "subscription" and "paymentInfo" objects are each copied field by field into model objects that
 * are created up front.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.AccountSubscriptionInfo;
import com.jalvivio.client.android.api.PaymentInfo;
import com.jalvivio.client.android.api.Subscription;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSubscriptionJSON {

	public static AccountSubscriptionInfo fromJSON(final JSONObject jsonAccountSubscriptionInfo) throws JSONException {

		if (jsonAccountSubscriptionInfo == null) {
			return null;
		}
		
		AccountSubscriptionInfo accountInfo = new AccountSubscriptionInfo();
		JSONObject jsonPaymentInfo = jsonAccountSubscriptionInfo.optJSONObject("paymentInfo");
		JSONObject jsonsubscriptionObject = jsonAccountSubscriptionInfo.optJSONObject("subscription");

		// org.json optString returns "" for a missing key, so these dates and the status come out
		// as empty strings rather than null when absent.
		accountInfo.setExpirationDate(jsonAccountSubscriptionInfo.optString("expirationDate"));
		accountInfo.setSubscribeDatetime(jsonAccountSubscriptionInfo.optString("subscribeDatetime"));
		accountInfo.setSubscriptionStatus(jsonAccountSubscriptionInfo.optString("subscriptionStatus"));

		// Both objects are created before the presence checks and attached at the end. A response
		// without "subscription" or "paymentInfo" still yields non-null objects, whose fields
		// remain at the model's defaults.
		Subscription subscription = new Subscription();
		PaymentInfo paymentInfo = new PaymentInfo(); 

		
		if (jsonsubscriptionObject != null) {
			subscription.setAcceptEnrollees(jsonsubscriptionObject.optBoolean("acceptEnrollees"));
			subscription.setStrCode(jsonsubscriptionObject.optString("code"));
			subscription.setStrLabel(jsonsubscriptionObject.optString("label"));
			// optInt gives 0 for a missing or non-numeric value, so an absent interval or period
			// count reads as 0.
			subscription.setMinRedemptionInterval(jsonsubscriptionObject.optInt("minRedemptionInterval"));
			subscription.setNumberOfPeriod(jsonsubscriptionObject.optInt("numberOfPeriod"));
			subscription.setPeriodicType(jsonsubscriptionObject.optString("periodicType"));
			subscription.setStrPrice(jsonsubscriptionObject.optString("price"));
		}

		if (jsonPaymentInfo != null) {
			// Expiry month and year are read as ints. A missing value becomes 0, so 0 here can
			// mean either absent or an actual zero.
			paymentInfo.setCcExpirationMonth(jsonPaymentInfo.optInt("ccExpirationMonth"));
			paymentInfo.setCcExpirationYear(jsonPaymentInfo.optInt("ccExpirationYear"));
			paymentInfo.setCcLastFour(jsonPaymentInfo.optString("ccLastFour"));
			paymentInfo.setCreditCardType(jsonPaymentInfo.optString("creditCardType"));
			paymentInfo.setNickname(jsonPaymentInfo.optString("nickname"));
			paymentInfo.setPaymentMethodType(jsonPaymentInfo.optString("paymentMethodType"));
			paymentInfo.setPaymentTokenType(jsonPaymentInfo.optString("paymentTokenType"));
			paymentInfo.setSavedCardCode(jsonPaymentInfo.optString("savedCardCode"));
			paymentInfo.setTokenLastFour(jsonPaymentInfo.optString("tokenLastFour"));
		}

		accountInfo.setPaymentInfo(paymentInfo);
		accountInfo.setSubscription(subscription);
		
		return accountInfo;
	}

}
