/*
 * Reads pxTransactionId, type and masked from a tender detail object into TenderItemDetailParams;
 * TenderItemDetailJSON uses it for gift and loyalty cards.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.TenderItemDetailParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TenderItemDetailParamsJSON {
	
	public static TenderItemDetailParams fromJSON(JSONObject json) throws JSONException
	{
		TenderItemDetailParams detailParams=new TenderItemDetailParams();
		// Each field is set only when JSONUtil returns non-null, so unset fields keep the new
		// object's defaults. Each key is looked up twice, once to test and once to store.
		if (JSONUtil.optLong(json,"pxTransactionId")!=null)
		{
			detailParams.setPxTransactionId(JSONUtil.optLong(json,"pxTransactionId"));
		}
		if (JSONUtil.optString(json, "type")!=null)
		{
			detailParams.setType(JSONUtil.optString(json, "type"));
		}
		if (JSONUtil.optString(json,"masked")!=null)
		{
			detailParams.setMasked(JSONUtil.optString(json,"masked"));
		}

		return detailParams;

	}

}
