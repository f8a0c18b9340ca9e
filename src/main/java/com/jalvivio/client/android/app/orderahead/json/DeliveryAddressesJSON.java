/*
 * Maps one delivery address JSON object onto a DeliveryAddress through the JSONUtil helpers.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.DeliveryAddress;

import org.json.JSONObject;

public class DeliveryAddressesJSON 
{
	/**
	 * This method use for getting a DeliveryAddress object from JSONObject
	 * @param deliveryaddresses
	 * @return
	 */
	public static DeliveryAddress fromJSON(JSONObject deliveryaddresses)
	{
		// Strings are trimmed and become null when missing or blank. The id is -1 when missing or
		// blank, and a decimal string such as "42.7" is truncated to 42. An unparseable id becomes
		// null, and a null input gives null for every field, including id.
		DeliveryAddress delivery=new DeliveryAddress();
		delivery.setBuilding(JSONUtil.optString(deliveryaddresses, "building"));
		delivery.setCity(JSONUtil.optString(deliveryaddresses, "city"));
		delivery.setId(JSONUtil.optLong(deliveryaddresses, "id"));
		delivery.setPhonenumber(JSONUtil.optString(deliveryaddresses, "phonenumber"));
		delivery.setSpecialinstructions(JSONUtil.optString(deliveryaddresses, "specialinstructions"));
		delivery.setStreetaddress(JSONUtil.optString(deliveryaddresses, "streetaddress"));
		delivery.setZipcode(JSONUtil.optString(deliveryaddresses, "zipcode"));
		return delivery;
		
		
	}

}
