/*
 * Carries the delivery details nested inside both response classes: address lines, zip, a
 * DeliveryQuote, a Location, fees, lead time, a failure flag and an error value. Gson fills each
 * field by its SerializedName key. toString chains into the nested quote and location.
 */
package com.jalvivio.client.android.app.orderahead.api;

import com.google.gson.annotations.SerializedName;

public class DeliveryData{

	@SerializedName("zip")
	private String zip;

	@SerializedName("delivery_quote")
	private DeliveryQuote deliveryQuote;

	@SerializedName("address")
	private String address;

	@SerializedName("address2")
	private String address2;

	/**
	 * Defaults to false when the key is absent, so a missing flag reads the same as an explicit
	 * false.
	 */
	@SerializedName("delivery_fail")
	private boolean deliveryFail;

	@SerializedName("delivery_lead")
	private int deliveryLead;

	@SerializedName("type")
	private String type;

	/**
	 * A double keeps fractional amounts such as 3.99. base_delivery_fee is a separate key from the
	 * delivery_fee of the enclosing response.
	 */
	@SerializedName("base_delivery_fee")
	private double baseDeliveryFee;

	/**
	 * The field name setZip produces the accessor names setSetZip and isSetZip.
	 */
	@SerializedName("set_zip")
	private boolean setZip;

	@SerializedName("delivery_type")
	private String deliveryType;

	/**
	 * Declared as int, so Gson fails on values above 2147483647, unlike the long delivery_exp in
	 * DeliverAddrResponse.
	 */
	@SerializedName("delivery_exp")
	private int deliveryExp;

	@SerializedName("location")
	private Location location;

	/**
	 * Typed as Object so any JSON shape, including null, a string or an object, can be held. Gson
	 * stores a JSON object here as a map, not as a typed class.
	 */
	@SerializedName("delivery_error")
	private Object deliveryError;

	public void setZip(String zip){
		this.zip = zip;
	}

	public String getZip(){
		return zip;
	}

	public void setDeliveryQuote(DeliveryQuote deliveryQuote){
		this.deliveryQuote = deliveryQuote;
	}

	public DeliveryQuote getDeliveryQuote(){
		return deliveryQuote;
	}

	public void setAddress(String address){
		this.address = address;
	}

	public String getAddress(){
		return address;
	}

	public void setAddress2(String address2){
		this.address2 = address2;
	}

	public String getAddress2(){
		return address2;
	}

	public void setDeliveryFail(boolean deliveryFail){
		this.deliveryFail = deliveryFail;
	}

	public boolean isDeliveryFail(){
		return deliveryFail;
	}

	public void setDeliveryLead(int deliveryLead){
		this.deliveryLead = deliveryLead;
	}

	public int getDeliveryLead(){
		return deliveryLead;
	}

	public void setType(String type){
		this.type = type;
	}

	public String getType(){
		return type;
	}

	public void setBaseDeliveryFee(double baseDeliveryFee){
		this.baseDeliveryFee = baseDeliveryFee;
	}

	public double getBaseDeliveryFee(){
		return baseDeliveryFee;
	}

	public void setSetZip(boolean setZip){
		this.setZip = setZip;
	}

	public boolean isSetZip(){
		return setZip;
	}

	public void setDeliveryType(String deliveryType){
		this.deliveryType = deliveryType;
	}

	public String getDeliveryType(){
		return deliveryType;
	}

	public void setDeliveryExp(int deliveryExp){
		this.deliveryExp = deliveryExp;
	}

	public int getDeliveryExp(){
		return deliveryExp;
	}

	public void setLocation(Location location){
		this.location = location;
	}

	public Location getLocation(){
		return location;
	}

	public void setDeliveryError(Object deliveryError){
		this.deliveryError = deliveryError;
	}

	public Object getDeliveryError(){
		return deliveryError;
	}

	@Override
 	public String toString(){
		return 
			"DeliveryData{" + 
			"zip = '" + zip + '\'' + 
			",delivery_quote = '" + deliveryQuote + '\'' + 
			",address = '" + address + '\'' + 
			",address2 = '" + address2 + '\'' + 
			",delivery_fail = '" + deliveryFail + '\'' + 
			",delivery_lead = '" + deliveryLead + '\'' + 
			",type = '" + type + '\'' + 
			",base_delivery_fee = '" + baseDeliveryFee + '\'' + 
			",set_zip = '" + setZip + '\'' + 
			",delivery_type = '" + deliveryType + '\'' + 
			",delivery_exp = '" + deliveryExp + '\'' + 
			",location = '" + location + '\'' + 
			",delivery_error = '" + deliveryError + '\'' + 
			"}";
		}
}
