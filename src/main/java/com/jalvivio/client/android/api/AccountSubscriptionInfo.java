/*
 * Stores one subscription record: its expiration and subscribe times, a status string, the
 * subscription itself and its payment info. The fields are package-private rather than private, so
 * code in the same package can read and write them directly, bypassing the accessors.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class AccountSubscriptionInfo implements Serializable
{
	private static final long serialVersionUID = -616979632310540642L;

	/**
	 * Kept as a raw string; no date parsing or format check is done here.
	 */
	String expirationDate;

	String subscribeDatetime;

	/**
	 * A free-form string, so callers compare status values by text.
	 */
	String subscriptionStatus;

	Subscription subscription;

	PaymentInfo paymentInfo;

	public String getExpirationDate()
	{
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate)
	{
		this.expirationDate = expirationDate;
	}

	public String getSubscribeDatetime()
	{
		return subscribeDatetime;
	}

	public void setSubscribeDatetime(String subscribeDatetime)
	{
		this.subscribeDatetime = subscribeDatetime;
	}

	public String getSubscriptionStatus()
	{
		return subscriptionStatus;
	}

	public void setSubscriptionStatus(String subscriptionStatus)
	{
		this.subscriptionStatus = subscriptionStatus;
	}

	public Subscription getSubscription()
	{
		return subscription;
	}

	public void setSubscription(Subscription subscription)
	{
		this.subscription = subscription;
	}

	public PaymentInfo getPaymentInfo()
	{
		return paymentInfo;
	}

	public void setPaymentInfo(PaymentInfo paymentInfo)
	{
		this.paymentInfo = paymentInfo;
	}

}
