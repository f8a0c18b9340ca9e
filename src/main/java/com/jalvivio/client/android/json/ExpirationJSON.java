package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Expiration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 @brief      This class will parse/construct the JSON to the business objects
 */
public class ExpirationJSON {

	/**
	 * @param jsonObject
	 * @return Expiration
	 * @throws JSONException
	 */
	public static Expiration fromJSON(JSONObject jsonObject) throws JSONException {
		// A null input yields null rather than an empty expiration.
		if (jsonObject == null) {
			return null;
		}

		Expiration expiration = new Expiration();

		expiration.setAmount(JSONUtil.optBigDecimal(jsonObject, "amount"));

		expiration.setExpirationDate(JSONUtil.optDate(jsonObject, "expirationDate"));

		return expiration;
	}

	/**
	 * @param expiration
	 *            The expiration object that needs to be converted into JSON
	 * @return JSONObject representing the expiration object
	 * @throws JSONException
	 */
	public static JSONObject toJSON(Expiration expiration) throws JSONException {
		final JSONObject objectValues = new JSONObject();
		// Amount is written as its string form, presumably to keep BigDecimal precision in the
		// JSON. A null amount is omitted.
		objectValues.putOpt("amount", (expiration.getAmount() == null) ? null : expiration.getAmount().toString());

		// The date is written with its toString form, which fromJSON's optDate may not read back.
		objectValues.putOpt("expirationDate",
				(expiration.getExpirationDate() != null) ? expiration.getExpirationDate().toString() : null);

		return objectValues;
	}

}
