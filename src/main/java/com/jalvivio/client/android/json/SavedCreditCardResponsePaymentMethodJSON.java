/*
 * Converts a saved credit card reply between JSON and SavedCreditCardResponsePaymentMethod:
 * reading holder name, card type, last four digits, expiration, saved card code, default flags,
 * address through Address2JSON and nickname, and writing the same fields back except the address.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedCreditCardResponsePaymentMethodJSON
{
	/**
	 * @param JSON object
	 * @return SavedCreditCardResponsePaymentMethod object
	 * @throws JSONException
	 */
	public static SavedCreditCardResponsePaymentMethod fromJSON(JSONObject scpMethod) throws JSONException
	{
		// optString returns "" for a missing key, so expirationMonth and expirationYear are parsed
		// only when non-empty; either throws NumberFormatException when non-numeric.
		SavedCreditCardResponsePaymentMethod savedCreditCardResponsePaymentMethod = new SavedCreditCardResponsePaymentMethod();
		savedCreditCardResponsePaymentMethod.setCardHolderName(scpMethod.optString("cardholderName"));
		savedCreditCardResponsePaymentMethod.setCardType(scpMethod.optString("cardType"));
		savedCreditCardResponsePaymentMethod.setLastFour(scpMethod.optString("lastFour"));
		// Example: a numeric "expirationMonth" of 7 is read by optString as "7" and parsed to 7.
		if((!"".equals(scpMethod.optString("expirationMonth"))) && (scpMethod.optString("expirationMonth") != null))
		savedCreditCardResponsePaymentMethod.setExpirationMonth(Long.parseLong(scpMethod.optString("expirationMonth")));
		if(!"".equals(scpMethod.optString("expirationYear")))
		savedCreditCardResponsePaymentMethod.setExpirationYear(Long.parseLong(scpMethod.optString("expirationYear")));
		savedCreditCardResponsePaymentMethod.setSavedCardCode(scpMethod.optString("savedCardCode"));
		// Boolean.parseBoolean gives true only for "true" in any letter case, so a missing flag,
		// read as "", or a value such as "yes" is stored as false.
		if(scpMethod.optString("isAutoRechargeDefault") != null)
			savedCreditCardResponsePaymentMethod.setAutoRechargeDefault(Boolean.parseBoolean(scpMethod.optString("isAutoRechargeDefault")));
		if(scpMethod.optString("isPayByMobileDefault") != null)
			savedCreditCardResponsePaymentMethod.setPayByMobileDefault(Boolean.parseBoolean(scpMethod.optString("isPayByMobileDefault")));
		// optJSONObject returns null when "address" is missing or not an object, and that null is
		// what Address2JSON.fromJSON receives.
		if(scpMethod.optString("address") != null)
			savedCreditCardResponsePaymentMethod.setAddress(Address2JSON.fromJSON(scpMethod.optJSONObject("address")));
		// A missing nickname is stored as "" rather than null.
		if(scpMethod.optString("nickname") != null)
			savedCreditCardResponsePaymentMethod.setNickName(scpMethod.optString("nickname"));
		return savedCreditCardResponsePaymentMethod;

	}
	/**
	 * @param SavedCreditCardResponsePaymentMethod
	 * @return JSONObject
	 * @throws JSONException
	 */
	public static JSONObject toJSON(SavedCreditCardResponsePaymentMethod savedCreditCardResponsePaymentMethod) throws JSONException
	{
		JSONObject savedCreditCardResponsePaymentMethodJSON = new JSONObject();
		// The holder name read from "cardholderName" is written out under the key "username".
		savedCreditCardResponsePaymentMethodJSON.putOpt("username", savedCreditCardResponsePaymentMethod.getCardHolderName());
		// put and putOpt both leave out a key whose value is null, so an unset field gives no key
		// rather than a JSON null.
		savedCreditCardResponsePaymentMethodJSON.put("cardType", savedCreditCardResponsePaymentMethod.getCardType());
		savedCreditCardResponsePaymentMethodJSON.putOpt("lastFour", savedCreditCardResponsePaymentMethod.getLastFour());
		savedCreditCardResponsePaymentMethodJSON.putOpt("expirationMonth", savedCreditCardResponsePaymentMethod.getExpirationMonth());
		savedCreditCardResponsePaymentMethodJSON.putOpt("expirationYear", savedCreditCardResponsePaymentMethod.getExpirationYear());
		savedCreditCardResponsePaymentMethodJSON.putOpt("savedCardCode", savedCreditCardResponsePaymentMethod.getSavedCardCode());
		savedCreditCardResponsePaymentMethodJSON.putOpt("isAutoRechargeDefault", savedCreditCardResponsePaymentMethod.getAutoRechargeDefault());
		savedCreditCardResponsePaymentMethodJSON.putOpt("isPayByMobileDefault", savedCreditCardResponsePaymentMethod.getPayByMobileDefault());
		savedCreditCardResponsePaymentMethodJSON.putOpt("nickname", savedCreditCardResponsePaymentMethod.getNickName());
		return savedCreditCardResponsePaymentMethodJSON;

	}

}
