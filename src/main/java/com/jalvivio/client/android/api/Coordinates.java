/*
 * Holds a latitude and longitude pair with plain accessors, with no range check on either value.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A point of a geofence region.
 */
public class Coordinates implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Double, so null means unset, and unboxing null throws NullPointerException.
	 */
	private Double latitude;
	private Double longitude;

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
}
