/*
 * Builds a PaymentMethodTypeEntry from a JSON object by copying its "code" and "label" strings
 * through JSONUtil.optString, with no checked exception declared.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.PaymentMethodTypeEntry;

import org.json.JSONObject;

public class PaymentMethodTypeEntryJSON
{
	/**Convert PaymentMethodTypeEntry object from json
	 * @param JSON object
	 * @return PaymentMethodTypeEntry object
	 */
	public static PaymentMethodTypeEntry fromJSON(JSONObject json)
	{
		PaymentMethodTypeEntry paymentMethodTypeEntry = new PaymentMethodTypeEntry();
		paymentMethodTypeEntry.setCode(JSONUtil.optString(json, "code"));
		paymentMethodTypeEntry.setLabel(JSONUtil.optString(json, "label"));
		return paymentMethodTypeEntry;
	}
}
