/*
 * Holds a parsed address as Gson reads it: formatted text, house, street, city, the uzip and
 * statecode strings, and latitude and longitude. Setters and getters read and write the fields
 * directly. toString prints all eight fields in quotes.
 */
package com.jalvivio.client.android.app.orderahead.api;

import com.google.gson.annotations.SerializedName;

public class Location{

	@SerializedName("formatted_address")
	private String formattedAddress;

	@SerializedName("city")
	private String city;

	@SerializedName("street")
	private String street;

	/**
	 * A missing key leaves latitude at 0.0, which cannot be told apart from a real coordinate of
	 * 0.0. The same holds for longitude.
	 */
	@SerializedName("latitude")
	private double latitude;

	@SerializedName("uzip")
	private String uzip;

	@SerializedName("statecode")
	private String statecode;

	/**
	 * house is a string, so values such as 12B keep their letters exactly as sent.
	 */
	@SerializedName("house")
	private String house;

	@SerializedName("longitude")
	private double longitude;

	public void setFormattedAddress(String formattedAddress){
		this.formattedAddress = formattedAddress;
	}

	public String getFormattedAddress(){
		return formattedAddress;
	}

	public void setCity(String city){
		this.city = city;
	}

	public String getCity(){
		return city;
	}

	public void setStreet(String street){
		this.street = street;
	}

	public String getStreet(){
		return street;
	}

	public void setLatitude(double latitude){
		this.latitude = latitude;
	}

	public double getLatitude(){
		return latitude;
	}

	public void setUzip(String uzip){
		this.uzip = uzip;
	}

	public String getUzip(){
		return uzip;
	}

	public void setStatecode(String statecode){
		this.statecode = statecode;
	}

	public String getStatecode(){
		return statecode;
	}

	public void setHouse(String house){
		this.house = house;
	}

	public String getHouse(){
		return house;
	}

	public void setLongitude(double longitude){
		this.longitude = longitude;
	}

	public double getLongitude(){
		return longitude;
	}

	@Override
 	public String toString(){
		return 
			"Location{" + 
			"formatted_address = '" + formattedAddress + '\'' + 
			",city = '" + city + '\'' + 
			",street = '" + street + '\'' + 
			",latitude = '" + latitude + '\'' + 
			",uzip = '" + uzip + '\'' + 
			",statecode = '" + statecode + '\'' + 
			",house = '" + house + '\'' + 
			",longitude = '" + longitude + '\'' + 
			"}";
		}
}
