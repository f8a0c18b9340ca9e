/*
 * Wraps a tender item's detail JSON in a TenderItemDetail, filling at most one of three slots
 * chosen by the type field.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.TenderItemDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class TenderItemDetailJSON {
	
	public static TenderItemDetail fromJSON(JSONObject json) throws JSONException
	{
		if(json==null)
			return null;

		TenderItemDetail tenderItemDetail=new TenderItemDetail();

		// creditCard goes to CreditCardTenderItemJSON, while giftCard and loyaltyCard share
		// TenderItemDetailParamsJSON but land in different setters. Any other type returns an
		// empty TenderItemDetail.
		String JSONType = JSONUtil.optString(json, "type");
		if (JSONType.equals("creditCard"))
		{
			tenderItemDetail.setCreditCardTenderItem(CreditCardTenderItemJSON.fromJSON(json));
		}
		else if (JSONType.equals("giftCard"))
		{
			tenderItemDetail.setGiftCardTenderItem(TenderItemDetailParamsJSON.fromJSON(json));

		}
		else if (JSONType.equals("loyaltyCard"))
		{
			tenderItemDetail.setLoyaltyCardTenderItem(TenderItemDetailParamsJSON.fromJSON(json));
		}

		return tenderItemDetail;
	}

}
