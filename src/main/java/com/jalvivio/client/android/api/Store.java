/*
 * Holds one merchant store: name, code, address, opening hours, coordinates, distance, a
 * pay-by-mobile flag, an external store number and a favourite flag. toString returns the name
 * alone, so anything that prints the object shows only that name. The other accessors each read or
 * write one field without checks.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A store (location) of the merchant, as the store calls return it; the distance is in miles.
 */
public class Store implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private Address address;
	private String hoursOfOperation;
	/**
	 * Latitude, longitude and distance are boxed Doubles and may be null, so unboxing one into a
	 * double without a check throws NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	private Double distance;
	/**
	 * Boxed Boolean read through getIsPayByMobileActive; null here means no value was set, which
	 * is different from false.
	 */
	private Boolean isPayByMobileActive;
	private String externalStoreNumber;
	/**
	 * Primitive boolean, false until setFaveStore(true) is called; unlike the boxed fields it
	 * cannot be null.
	 */
	private boolean faveStore;

	public String getName() {
		return name;
	}

	/** The store's name: the store lists show a store by it, and the sign-up form matches it back to the code. */
	@Override
	public String toString() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public String getHoursOfOperation() {
		return hoursOfOperation;
	}

	public void setHoursOfOperation(String hoursOfOperation) {
		this.hoursOfOperation = hoursOfOperation;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Boolean getIsPayByMobileActive() {
		return isPayByMobileActive;
	}

	public void setIsPayByMobileActive(Boolean isPayByMobileActive) {
		this.isPayByMobileActive = isPayByMobileActive;
	}

	public String getExternalStoreNumber() {
		return externalStoreNumber;
	}

	public void setExternalStoreNumber(String externalStoreNumber) {
		this.externalStoreNumber = externalStoreNumber;
	}

	public boolean isFaveStore() {
		return faveStore;
	}

	public void setFaveStore(boolean faveStore) {
		this.faveStore = faveStore;
	}
}
