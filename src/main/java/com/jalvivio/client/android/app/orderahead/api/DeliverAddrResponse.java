/*
 * Mirrors a delivery response read with Gson: SerializedName maps the snake_case JSON keys onto
 * camelCase fields, and the object nests a Location and a DeliveryData. toString prints every
 * field, including the nested objects' own toString output, each wrapped in single quotes.
 */
package com.jalvivio.client.android.app.orderahead.api;

import com.google.gson.annotations.SerializedName;

public class DeliverAddrResponse{

	/**
	 * Stored as a double, so fractional fees such as 2.5 survive parsing. A key missing from the
	 * JSON leaves the fee at 0.0.
	 */
	@SerializedName("delivery_fee")
	private double deliveryFee;

	@SerializedName("total_amount")
	private double totalAmount;

	@SerializedName("delivery_exp_display")
	private String deliveryExpDisplay;

	/**
	 * A long holds values past the int range, such as 2147483648, which Gson cannot read into the
	 * int delivery_exp fields of DeliveryAddressResponse and DeliveryData.
	 */
	@SerializedName("delivery_exp")
	private long deliveryExp;

	@SerializedName("location")
	private Location location;

	@SerializedName("time")
	private int time;

	@SerializedName("id")
	private String id;

	@SerializedName("delivery_data")
	private DeliveryData deliveryData;

	public void setDeliveryFee(double deliveryFee){
		this.deliveryFee = deliveryFee;
	}

	public double getDeliveryFee(){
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

	public void setDeliveryExp(long deliveryExp){
		this.deliveryExp = deliveryExp;
	}

	public long getDeliveryExp(){
		return deliveryExp;
	}

	public void setLocation(Location location){
		this.location = location;
	}

	public Location getLocation(){
		return location;
	}

	public void setTime(int time){
		this.time = time;
	}

	public int getTime(){
		return time;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setDeliveryData(DeliveryData deliveryData){
		this.deliveryData = deliveryData;
	}

	public DeliveryData getDeliveryData(){
		return deliveryData;
	}

	@Override
 	public String toString(){
		// A null field prints as 'null' inside the quotes, so a missing location looks the same as
		// the literal text null.
		return 
			"DeliverAddrResponse{" + 
			"delivery_fee = '" + deliveryFee + '\'' + 
			",total_amount = '" + totalAmount + '\'' + 
			",delivery_exp_display = '" + deliveryExpDisplay + '\'' + 
			",delivery_exp = '" + deliveryExp + '\'' + 
			",location = '" + location + '\'' + 
			",time = '" + time + '\'' + 
			",id = '" + id + '\'' + 
			",delivery_data = '" + deliveryData + '\'' + 
			"}";
		}
}
