/*
 * Builds a PaymentConfig from a JSON reply: the auto-recharge flag, three optional decimal
 * amounts, and a card type list whose entries come from CardTypeEntryJSON.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.CardTypeEntry;
import com.jalvivio.client.android.api.PaymentConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfigJSON
{
	/**Convert PaymentConfig object from json
	 * @param JSON object
	 * @return PaymentConfig object
	 * @throws JSONException 
	 */
	public static PaymentConfig fromJSON(JSONObject json) throws JSONException
	{
		PaymentConfig paymentInfo = new PaymentConfig();
		// getBoolean throws JSONException when "autoRechargeEnabled" is absent or not a boolean,
		// so this key is required and parsing stops before any later field is read.
		paymentInfo.setAutoRechargeEnabled(json.getBoolean("autoRechargeEnabled"));
		paymentInfo.setAutoRechargeThreshold(JSONUtil.optBigDecimal(json, "autoRechargeThreshold"));
		paymentInfo.setRechargeMinAmount(JSONUtil.optBigDecimal(json, "rechargeMinAmount"));
		paymentInfo.setRechargeMaxAmount(JSONUtil.optBigDecimal(json, "rechargeMaxAmount"));
		// getJSONArray throws JSONException when "cardTypes" is absent or not an array, so the
		// list is required too; one non-object element also aborts the whole conversion at
		// getJSONObject.
		JSONArray jsonCardTypeArray = json.getJSONArray("cardTypes");
		if(jsonCardTypeArray != null)
		{
			List<CardTypeEntry> cardTypeList = new ArrayList<CardTypeEntry>();
			for(int i=0;i<jsonCardTypeArray.length();i++)
				cardTypeList.add(CardTypeEntryJSON.fromJSON(jsonCardTypeArray.getJSONObject(i)));
			paymentInfo.setCardTypes(cardTypeList);
		}
		return paymentInfo;
	}

}
