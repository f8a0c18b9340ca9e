package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ShippingOption;

import org.json.JSONObject;

public class ShippingOptionJSON
{
	/**Convert ShippingOption object from json
	 * @param JSON object
	 * @return ShippingOption object
	 */
	public static ShippingOption fromJSON(JSONObject json)
	{
		// All fields are optional strings. price stays a string and is not parsed as a number.
		ShippingOption shippingOption = new ShippingOption();
		shippingOption.setCode(JSONUtil.optString(json, "code"));
		shippingOption.setLabel(JSONUtil.optString(json, "label"));
		shippingOption.setPrice(JSONUtil.optString(json, "price"));
		return shippingOption;
	}
}
