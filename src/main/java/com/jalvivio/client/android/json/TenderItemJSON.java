/*
 * Parses one tender item, copying its string and numeric fields. When a detail object exists, it
 * also attaches the type-dispatched detail built by TenderItemDetailJSON.
 */
package com.jalvivio.client.android.json;

import android.util.Log;

import com.jalvivio.client.android.api.TenderItem;

import org.json.JSONException;
import org.json.JSONObject;

public class TenderItemJSON {

	public static TenderItem fromJSON(JSONObject json) throws JSONException
	{
		if ( json==null)
			return null;
		TenderItem tenderItem=new TenderItem();
		// Any exception inside, including one from the detail parse, is logged and caught. The
		// caller then gets a partly filled TenderItem and never sees the JSONException the
		// signature declares.
		try
		{

			// Each setter runs only when JSONUtil returns non-null, leaving defaults otherwise.
			if (JSONUtil.optString(json,"amount")!=null)
			{
				tenderItem.setAmount(JSONUtil.optString(json,"amount"));
			}
			if (JSONUtil.optString(json,"itemId")!=null)
			{
				tenderItem.setItemId(JSONUtil.optString(json,"itemId"));
			}
			if (JSONUtil.optString(json,"name")!=null)
			{
				tenderItem.setName(JSONUtil.optString(json,"name"));
			}
			if (JSONUtil.optString(json,"referenceLine")!=null)
			{
				tenderItem.setReferenceLine(JSONUtil.optString(json,"referenceLine"));
			}
			if (JSONUtil.optLong(json,"seat")!=null)
			{
				tenderItem.setSeat(JSONUtil.optLong(json,"seat"));
			}
			if (JSONUtil.optString(json,"type")!=null)
			{
				tenderItem.setType(JSONUtil.optString(json,"type"));
			}
			// optJSONObject gives null for a missing or non-object detail, which skips the nested
			// parse.
			JSONObject detailParamObject=json.optJSONObject("detail");
			if(detailParamObject!=null)
			{
				tenderItem.setTenderItemDetails(TenderItemDetailJSON.fromJSON(detailParamObject));
			}


		}
		catch (Exception e)
		{
			Log.e("Exception in tender item JSON", "Exception in tender item Json"+e);
		}

		return tenderItem;
	}

}
