package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderItemGroup {

	/**
	 * Boxed Integer, unlike the primitive groupNumber on ItemConfig, so a group parsed from JSON
	 * without this key keeps null.
	 */
	@SerializedName("groupNumber")
	@Expose
	private Integer groupNumber;

	@SerializedName("recipient")
	@Expose
	private Recipient recipient;

	@SerializedName("deliveryDate")
	@Expose
	private String deliveryDate;

	@SerializedName("personalizedFrom")
	@Expose
	private String personalizedFrom;

	@SerializedName("personalizedTo")
	@Expose
	private String personalizedTo;

	@SerializedName("personalizedMessage")
	@Expose
	private String personalizedMessage;

	/**
	 * Gson builds the object through the implicit no-arg constructor, so this initializer runs and
	 * JSON without "orderItems" leaves an empty list rather than null.
	 */
	@SerializedName("orderItems")
	@Expose
	private List<OrderItem> orderItems = new ArrayList<OrderItem>();

	public Integer getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(Integer groupNumber) {
		this.groupNumber = groupNumber;
	}

	public Recipient getRecipient() {
		return recipient;
	}

	public void setRecipient(Recipient recipient) {
		this.recipient = recipient;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getPersonalizedFrom() {
		return personalizedFrom;
	}

	public void setPersonalizedFrom(String personalizedFrom) {
		this.personalizedFrom = personalizedFrom;
	}

	public String getPersonalizedTo() {
		return personalizedTo;
	}

	public void setPersonalizedTo(String personalizedTo) {
		this.personalizedTo = personalizedTo;
	}

	public String getPersonalizedMessage() {
		return personalizedMessage;
	}

	public void setPersonalizedMessage(String personalizedMessage) {
		this.personalizedMessage = personalizedMessage;
	}

	public List<OrderItem> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<OrderItem> orderItems) {
		this.orderItems = orderItems;
	}

	@Override
	public String toString() {
		// A plain Gson omits null fields but keeps the empty list, so a group with only
		// groupNumber 2 set prints {"groupNumber":2,"orderItems":[]}.
		return new Gson().toJson(this);
	}
}
