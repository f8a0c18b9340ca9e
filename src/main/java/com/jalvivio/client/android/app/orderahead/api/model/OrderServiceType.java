/*
 * A Serializable holder that ties an order service type string and an API provider string to a
 * Restaurant and a ServiceChannel, exposed through plain getters and setters.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

public class OrderServiceType implements Serializable{

	/**
	 * The two strings are declared on one line but are independent. restaurant and serviceChannel
	 * are stored by reference, so the getters return the same objects the setters received.
	 */
	String orderServiceType, apiProvider;
	Restaurant restaurant;
	ServiceChannel serviceChannel;

	public ServiceChannel getServiceChannel() {
		return serviceChannel;
	}

	public void setServiceChannel(ServiceChannel serviceChannel) {
		this.serviceChannel = serviceChannel;
	}

	public String getApiProvider() {
		return apiProvider;
	}

	public void setApiProvider(String apiProvider) {
		this.apiProvider = apiProvider;
	}

	public String getOrderServiceType() {
		return orderServiceType;
	}

	public void setOrderServiceType(String orderServiceType) {
		this.orderServiceType = orderServiceType;
	}

	public Restaurant getRestaurant() {
		return restaurant;
	}

	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}
}
