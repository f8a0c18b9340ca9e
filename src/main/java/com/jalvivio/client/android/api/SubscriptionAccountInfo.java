/*
 * Holds the subscriptions an account can take as an ArrayList of Subscriptions, plus a result
 * string that has a setter only. The list is stored and returned by reference.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The subscriptions that the account can take.
 */
public class SubscriptionAccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strResult;
	private ArrayList<Subscriptions> subscriptions;

	public void setStrResult(String strResult) {
		this.strResult = strResult;
	}

	public ArrayList<Subscriptions> getSubscriptions() {
		return subscriptions;
	}

	public void setSubscriptions(ArrayList<Subscriptions> subscriptions) {
		this.subscriptions = subscriptions;
	}
}
