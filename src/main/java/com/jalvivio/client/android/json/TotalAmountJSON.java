/*
 * Parses a set of totals into TotalAmount: seven amounts kept as strings exactly as sent, plus an
 * optional itemizedTotals array converted element by element through ItemizedTotalsJSON.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ItemizedTotals;
import com.jalvivio.client.android.api.TotalAmount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalAmountJSON {
	
	public static TotalAmount fromJSON(JSONObject json) throws JSONException
	{
		if(json==null)
			return null;
		
		TotalAmount totals=new TotalAmount();
		
		// Amounts stay strings, so no number parsing or rounding happens here.
		totals.setCheckTotal(JSONUtil.optString(json, "checkTotal"));   
		totals.setDiscountTotal(JSONUtil.optString( json, "discountTotal"));  
		totals.setServiceChargeTotal(JSONUtil.optString(json, "serviceChargeTotal"));
		totals.setSubTotal(JSONUtil.optString(json, "subTotal"));
		totals.setTaxTotal(JSONUtil.optString(json, "taxTotal"));  
		totals.setTenderTotal(JSONUtil.optString(json,"tenderTotal"));
		totals.setTipTotal(JSONUtil.optString(json,"tipTotal"));  
		
		JSONArray itemAmounts=json.optJSONArray("itemizedTotals");
		// An absent or empty array leaves itemizedTotals unset rather than holding an empty list.
		if(itemAmounts!=null&&itemAmounts.length()!=0)
		{
			List<ItemizedTotals> totalsList=new ArrayList<ItemizedTotals>();
			for(int i=0; i<itemAmounts.length();i++)
				totalsList.add(ItemizedTotalsJSON.fromJSON(itemAmounts.getJSONObject(i)));
			totals.setItemizedTotals(totalsList);
		}
		
		return totals;
	}

}
