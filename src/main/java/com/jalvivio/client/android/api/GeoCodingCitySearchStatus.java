/*
 * Holds the outcome of a city lookup as a mutable pair: an Android Location for the city and a
 * free-form status string, both null until set.
 */
package com.jalvivio.client.android.api;

import android.location.Location;

public class GeoCodingCitySearchStatus {

	private Location cityLocation;
	private String citySearchStatus;

	public Location getCityLocation() {
		return cityLocation;
	}

	public void setCityLocation(Location cityLocation) {
		this.cityLocation = cityLocation;
	}

	public String getCitySearchStatus() {
		return citySearchStatus;
	}

	public void setCitySearchStatus(String citySearchStatus) {
		this.citySearchStatus = citySearchStatus;
	}

}
