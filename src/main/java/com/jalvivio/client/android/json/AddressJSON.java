/*
 * Converts Address to and from a flat JSON object with seven string keys: two address lines, city,
 * stateProvince, postalCode, country and phone. fromJSON and toJSON use the same keys in the same
 * order.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Address;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressJSON {
	
	public static Address fromJSON(final JSONObject jsonAddress) throws JSONException {
		if (jsonAddress == null) {
			return null;
		}

		Address address = new Address();
		// Each key is read with JSONUtil.optString. A null input object returns null before any
		// field is read.
		address.setAddress1(JSONUtil.optString(jsonAddress, "address1"));
		address.setAddress2(JSONUtil.optString(jsonAddress, "address2"));
		address.setCity(JSONUtil.optString(jsonAddress, "city"));
		address.setStateProvince(JSONUtil.optString(jsonAddress, "stateProvince"));
		address.setPostalCode(JSONUtil.optString(jsonAddress, "postalCode"));
		address.setCountry(JSONUtil.optString(jsonAddress, "country"));
		address.setPhone(JSONUtil.optString(jsonAddress, "phone"));
		
		return address;
	}
	
	public static JSONObject toJSON(Address address) throws JSONException {
		JSONObject jsonAddress = new JSONObject();
		// putOpt skips null values, so unset parts such as a missing second address line are left
		// out of the object rather than written as JSON null.
		jsonAddress.putOpt("address1", address.getAddress1());
		jsonAddress.putOpt("address2", address.getAddress2());
		jsonAddress.putOpt("city", address.getCity());
		jsonAddress.putOpt("stateProvince", address.getStateProvince());
		jsonAddress.putOpt("postalCode", address.getPostalCode());
		jsonAddress.putOpt("country", address.getCountry());
		jsonAddress.putOpt("phone", address.getPhone());
		return jsonAddress;
	}
	
}
