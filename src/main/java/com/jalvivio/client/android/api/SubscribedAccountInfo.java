/*
 * Holds the account's subscription state as a result string and an AccountSubscriptionInfo object.
 * The result string has a setter only, so only the subscription object is read back through this
 * class.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The subscription state of the account.
 */
public class SubscribedAccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strResult;
	private AccountSubscriptionInfo accountSubscriptionInfo;

	public void setStrResult(String strResult) {
		this.strResult = strResult;
	}

	public AccountSubscriptionInfo getAccountSubscriptionInfo() {
		return accountSubscriptionInfo;
	}

	public void setAccountSubscriptionInfo(AccountSubscriptionInfo accountSubscriptionInfo) {
		this.accountSubscriptionInfo = accountSubscriptionInfo;
	}
}
