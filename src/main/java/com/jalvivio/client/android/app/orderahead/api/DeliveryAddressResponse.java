/*
 * Maps a delivery address response from snake_case JSON through Gson. It uses the same keys as
 * DeliverAddrResponse except that it has no id, and it types several values differently. toString
 * lists each field with its value in single quotes.
 */
package com.jalvivio.client.android.app.orderahead.api;

import com.google.gson.annotations.SerializedName;

public class DeliveryAddressResponse{

	/**
	 * As an int, this field accepts only whole numbers from Gson: a JSON fee of 2.0 reads as 2,
	 * while 2.5 fails to parse.
	 */
	@SerializedName("delivery_fee")
	private int deliveryFee;

	@SerializedName("total_amount")
	private double totalAmount;

	@SerializedName("delivery_exp_display")
	private String deliveryExpDisplay;

	@SerializedName("delivery_exp")
	private int deliveryExp;

	/**
	 * Typed as Object, so Gson fills it with its own generic value, such as a map for a JSON
	 * object, rather than a Location. Callers must check the type and cast.
	 */
	@SerializedName("location")
	private Object location;

	@SerializedName("time")
	private int time;

	@SerializedName("delivery_data")
	private DeliveryData deliveryData;

	public void setDeliveryFee(int deliveryFee){
		this.deliveryFee = deliveryFee;
	}

	public int getDeliveryFee(){
		return deliveryFee;
	}

	public void setTotalAmount(double totalAmount){
		this.totalAmount = totalAmount;
	}

	public double getTotalAmount(){
		return totalAmount;
	}

	public void setDeliveryExpDisplay(String deliveryExpDisplay){
		this.deliveryExpDisplay = deliveryExpDisplay;
	}

	public String getDeliveryExpDisplay(){
		return deliveryExpDisplay;
	}

	public void setDeliveryExp(int deliveryExp){
		this.deliveryExp = deliveryExp;
	}

	public int getDeliveryExp(){
		return deliveryExp;
	}

	public void setLocation(Object location){
		this.location = location;
	}

	public Object getLocation(){
		return location;
	}

	public void setTime(int time){
		this.time = time;
	}

	public int getTime(){
		return time;
	}

	public void setDeliveryData(DeliveryData deliveryData){
		this.deliveryData = deliveryData;
	}

	public DeliveryData getDeliveryData(){
		return deliveryData;
	}

	@Override
 	public String toString(){
		return 
			"DeliveryAddressResponse{" + 
			"delivery_fee = '" + deliveryFee + '\'' + 
			",total_amount = '" + totalAmount + '\'' + 
			",delivery_exp_display = '" + deliveryExpDisplay + '\'' + 
			",delivery_exp = '" + deliveryExp + '\'' + 
			",location = '" + location + '\'' + 
			",time = '" + time + '\'' + 
			",delivery_data = '" + deliveryData + '\'' + 
			"}";
		}
}
