/*
 * Carries a sale's billing address outward: it has setters only, and Gson writes each field under
 * the key named in its annotation.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The billing address of a sale.
 */
public class BillingAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The keys match the field names, and the annotations keep them fixed if a field is renamed;
	 * Gson by default leaves out any field that is null.
	 */
	@SerializedName("street")
	private String street;
	@SerializedName("city")
	private String city;
	@SerializedName("stateProvince")
	private String stateProvince;
	@SerializedName("postalCode")
	private String postalCode;
	@SerializedName("country")
	private String country;

	public void setStreet(String street) {
		this.street = street;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setStateProvince(String stateProvince) {
		this.stateProvince = stateProvince;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
