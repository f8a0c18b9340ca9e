/*
 * Builds the shipping address and shipping contact JSON objects from Address and Contact. Both use
 * putOpt, so null fields are left out rather than written as JSON nulls.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Address;
import com.jalvivio.client.android.api.Contact;
import com.jalvivio.client.android.api.RewardItemConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 @brief      This class will parse/construct the JSON to the business objects
 */
public class ExecuteSaleConfigJSON {

	/**
	 * @param address
	 * @return JSONObject
	 * @throws JSONException
	 */
	public static JSONObject shippingAddressToJSON(Address address) throws JSONException {
		// The address must be non-null. Seven getters fill eight keys.
		JSONObject jsonObject = new JSONObject();
		jsonObject.putOpt("address1", address.getAddress1());
		jsonObject.putOpt("address2", address.getAddress2());
		jsonObject.putOpt("stateProvince", address.getStateProvince());
		jsonObject.putOpt("country", address.getCountry());
		jsonObject.putOpt("city", address.getCity());
		jsonObject.putOpt("postalCode", address.getPostalCode());
		jsonObject.putOpt("phone", address.getPhone());
		// address1 is written a second time under "street", so both keys carry the same value.
		jsonObject.putOpt("street", address.getAddress1());
		return jsonObject;
	}

	/**
	 * Writes firstName, lastName, email and phone, and the contact must be non-null.
	 */
	public static JSONObject shippingContactToJSON(Contact contact) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.putOpt("firstName", contact.getFirstName());
		jsonObject.putOpt("lastName", contact.getLastName());
		jsonObject.putOpt("email", contact.getEmail());
		jsonObject.putOpt("phone", contact.getPhone());

		return jsonObject;
	}

	public static JSONObject orderItemToJSON(RewardItemConfig ce) {
		return null;
	}

}
