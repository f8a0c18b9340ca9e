package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Discount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 @brief      This class will parse/construct the JSON to the business objects
 */
public class DiscountJSON {

	/**
	 * @param jsonObject
	 * @return Discount
	 * @throws JSONException
	 */
	public static Discount fromJSON(JSONObject jsonObject) throws JSONException {
		// A null input yields null rather than an empty discount.
		if (jsonObject == null) {
			return null;
		}

		Discount discount = new Discount();
		// Amount and price are read as doubles, while code and description are strings.
		discount.setAmount(JSONUtil.optDouble(jsonObject, "amount"));
		discount.setCode(JSONUtil.optString(jsonObject, "code"));
		discount.setDescription(JSONUtil.optString(jsonObject, "description"));
		discount.setPrice(JSONUtil.optDouble(jsonObject, "price"));

		return discount;
	}

}
