/*
 * Converts one subscription entry into a Subscriptions object: it copies the dates and status and
 * builds nested Subscription and PaymentInfo objects from the subscription and paymentInfo
 * children. SubcriptionAccountInfoJSON calls it once per array element. The same key mapping
 * appears in SubscribedAccountInfoJSON, so key names must change in both places together.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.PaymentInfo;
import com.jalvivio.client.android.api.Subscription;
import com.jalvivio.client.android.api.Subscriptions;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionsJSON {
	/**
	 * Returns null for null input. Otherwise every read uses an opt accessor, so missing keys give
	 * empty strings, 0 or false rather than exceptions.
	 */
	public static Subscriptions fromJSON(JSONObject json) throws JSONException {
		if(json==null){
			return null;
		}
		Subscriptions subscriptions=new Subscriptions();
	
		 JSONObject payment = json.optJSONObject("paymentInfo");
		
		 JSONObject subscrip= json.optJSONObject("subscription");
		 
		 subscriptions.setStrExpirationDate(json.optString("expirationDate"));
		 subscriptions.setStrSubscribeDatetime(json.optString("subscribeDatetime"));
		 subscriptions.setStrSubscriptionStatus(json.optString("subscriptionStatus"));
		
		 
		 // Both nested objects are always created and attached, even when their JSON child is
		 // absent, leaving their fields at constructor defaults.
		 Subscription subscription = new Subscription();
		PaymentInfo paymentInfo = new PaymentInfo();
			if (subscrip!=null){
				
				subscription.setAcceptEnrollees(subscrip.optBoolean("acceptEnrollees"));
				subscription.setStrCode(subscrip.optString("code"));
				subscription.setStrLabel(subscrip.optString("label"));
				// optInt yields 0 for a missing minRedemptionInterval or numberOfPeriod.
				subscription.setMinRedemptionInterval(subscrip.optInt("minRedemptionInterval"));
				subscription.setNumberOfPeriod(subscrip.optInt("numberOfPeriod"));
				subscription.setPeriodicType(subscrip.optString("periodicType"));
				subscription.setStrPrice(subscrip.optString("price"));
			}
			
			if(payment!=null){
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
			
			subscriptions.setPaymentInfo(paymentInfo);
			subscriptions.setSubscription(subscription);
		 
		
		
		
		
		
		
		return subscriptions;
	}
	

}
