/*
 * Maps one sales-line object onto a SalesItem, reading its amount, price and quantity as Integers
 * and its description as a string.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.json.JSONUtil;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.SalesItem;

import org.json.JSONObject;

public class SalesItemJSON {

	//==================================================================================================================
	// Public class methods

	public static SalesItem fromJSON(JSONObject json) {
		SalesItem salesItem = new SalesItem();

		// Amount and Price are Integers here, while FuelTransactionResultJSON reads the
		// transaction's Amount as a double.
		salesItem.setAmount(JSONUtil.optInteger(json, "Amount"));
		salesItem.setDescription(JSONUtil.optString(json, "Description"));
		salesItem.setPrice(JSONUtil.optInteger(json, "Price"));
		salesItem.setQuantity(JSONUtil.optInteger(json, "Quantity"));

		return salesItem;
	}

}
