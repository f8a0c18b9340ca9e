package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * Serializable so instances can be passed whole between components; every field type it holds must
 * also be Serializable, or serialization fails at runtime with NotSerializableException.
 */
public class OrderServiceTypeObj implements Serializable {
	int clickPosition;
	String typeName;
	String typeIcon;
	String apiProvider;
	Restaurant restaurant;
	ServiceChannel serviceChannel;
	/**
	 * Not set by the six-argument constructor, so it starts false until setOrderTypeSelected is
	 * called.
	 */
	boolean isOrderTypeSelected;
	
	public OrderServiceTypeObj(
			int clickPosition, String typeName, String typeIcon,
			String apiProvider, Restaurant restaurant, ServiceChannel serviceChannel) {
		super();
		this.clickPosition = clickPosition;
		this.typeName = typeName;
		this.typeIcon = typeIcon;
		this.apiProvider = apiProvider;
		this.restaurant = restaurant;
		this.serviceChannel = serviceChannel;
	}
	/**
	 * No-argument form leaves every field at its default: null references, 0 for clickPosition and
	 * false for isOrderTypeSelected.
	 */
	public OrderServiceTypeObj(){}
	/**
	 * @return the clickPosition
	 */
	public int getClickPosition() {
		return clickPosition;
	}
	/**
	 * @param clickPosition the clickPosition to set
	 */
	public void setClickPosition(int clickPosition) {
		this.clickPosition = clickPosition;
	}
	
	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}
	/**
	 * @param typeName the typeName to set
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	/**
	 * @return the typeIcon
	 */
	public String getTypeIcon() {
		return typeIcon;
	}
	/**
	 * @param typeIcon the typeIcon to set
	 */
	public void setTypeIcon(String typeIcon) {
		this.typeIcon = typeIcon;
	}
	/**
	 * @return the apiProvider
	 */
	public String getApiProvider() {
		return apiProvider;
	}
	/**
	 * @param apiProvider the apiProvider to set
	 */
	public void setApiProvider(String apiProvider) {
		this.apiProvider = apiProvider;
	}
	/**
	 * @return the restaurant
	 */
	public Restaurant getRestaurant() {
		return restaurant;
	}
	/**
	 * @param restaurant the restaurant to set
	 */
	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}
	/**
	 * @return the serviceChannel
	 */
	public ServiceChannel getServiceChannel() {
		return serviceChannel;
	}
	/**
	 * @param serviceChannel the serviceChannel to set
	 */
	public void setServiceChannel(ServiceChannel serviceChannel) {
		this.serviceChannel = serviceChannel;
	}
	/**
	 * @return the isOrderTypeSelected
	 */
	public boolean isOrderTypeSelected() {
		return isOrderTypeSelected;
	}
	/**
	 * @param isOrderTypeSelected the isOrderTypeSelected to set
	 */
	public void setOrderTypeSelected(boolean isOrderTypeSelected) {
		this.isOrderTypeSelected = isOrderTypeSelected;
	}
}
