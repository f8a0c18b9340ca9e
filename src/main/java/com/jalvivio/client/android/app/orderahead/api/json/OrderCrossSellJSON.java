/*
 * Copies a cross-sell response's availability flag and its item, recommendation and request ids
 * into an OrderCrossSell; optString turns missing ids into empty strings.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.OrderCrossSell;

import org.json.JSONObject;

public class OrderCrossSellJSON {
	
	public static OrderCrossSell fromJSON(JSONObject json){
		
		OrderCrossSell orderCrossSell = new OrderCrossSell();
		
		orderCrossSell.setCrossSellAvailable(json.optBoolean("cross_sell_available"));
		orderCrossSell.setItemId(json.optString("item_id"));
		orderCrossSell.setRecommendationId(json.optString("recommendation_id"));
		// The request id is read from the "api_request_id" key.
		orderCrossSell.setRequestId(json.optString("api_request_id"));
		
		return orderCrossSell;
	}

}
