package com.jalvivio.client.android.api;

import java.io.Serializable;

public class GeoRegions implements Serializable {

	/**
	 * Fixed so that instances serialized earlier still deserialize after compatible edits to the
	 * fields.
	 */
	private static final long serialVersionUID = 209910563047483489L;

	private String regionType;
	private String storeCode;
	private Coordinates coordinates;
	/**
	 * Boxed, so an unset radius stays null rather than becoming 0.
	 */
	private Long radius;

	public String getRegionType() {
		return regionType;
	}

	public void setRegionType(String regionType) {
		this.regionType = regionType;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public Coordinates getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(Coordinates coordinates) {
		this.coordinates = coordinates;
	}

	public Long getRadius() {
		return radius;
	}

	public void setRadius(Long radius) {
		this.radius = radius;
	}

}
