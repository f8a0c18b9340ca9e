/*
 * Converts Address2 to and from a flat JSON object with the keys street, city, stateProvince,
 * postalCode and country. The same five keys are written and read.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Address2;

import org.json.JSONException;
import org.json.JSONObject;

public class Address2JSON {
	
	public static JSONObject toJSON(Address2 address) throws JSONException {
		JSONObject toReturn = new JSONObject();
		// org.json put with a null value leaves the key out, so null address parts are omitted
		// rather than written as JSON null.
		toReturn.put("street", address.getStreet());
		toReturn.put("city", address.getCity());
		toReturn.put("stateProvince", address.getStateProvince());
		toReturn.put("postalCode", address.getPostalCode());
		toReturn.put("country", address.getCountry());
		return toReturn;
	}
	
	public static Address2 fromJSON(final JSONObject jsonAddress) throws JSONException {
		if (jsonAddress == null) {
			return null;
		}

		Address2 address = new Address2();
		
		address.setStreet(JSONUtil.optString(jsonAddress, "street"));
		address.setCity(JSONUtil.optString(jsonAddress, "city"));
		// The "stateProvince" key is stored through setState, while toJSON reads it back with
		// getStateProvince.
		address.setState(JSONUtil.optString(jsonAddress, "stateProvince"));
		address.setPostalCode(JSONUtil.optString(jsonAddress, "postalCode"));
		address.setCountry(JSONUtil.optString(jsonAddress, "country"));

		return address;
	}

}
