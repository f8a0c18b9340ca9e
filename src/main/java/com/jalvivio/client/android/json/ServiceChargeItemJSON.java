package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ServiceChargeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceChargeItemJSON
{
	/**Convert ServiceChargeItem object from JSON
	 * @param JSON object
	 * @return ServiceChargeItem object
	 * @throws JSONException 
	 */
	public static ServiceChargeItem fromJSON(JSONObject json) throws JSONException
	{
		if (json == null) 	/**pre-null check to see if the json obj is null */
			return null;

		ServiceChargeItem serviceChargeItem = new ServiceChargeItem();
		// The shared discount and service charge fields are parsed from this same JSON object.
		// Only fullPrice is specific to service charges.
		serviceChargeItem.setServiceChargeItem(DiscountAndServiceChargeItemJSON.fromJSON(json));
		serviceChargeItem.setFullPrice(JSONUtil.optString(json, "fullPrice"));
		return serviceChargeItem;
	}
}
