/*
 * Builds a DisplayCard in one constructor call from its bar-code format number, card number and
 * token.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.json.JSONUtil;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.DisplayCard;

import org.json.JSONObject;

public class DisplayCardJSON {

	//==================================================================================================================
	// Public class methods

	public static DisplayCard fromJSON(JSONObject json) {
		// The arguments must keep the DisplayCard constructor's order: the format int, then the
		// card number, then the token.
		return new DisplayCard(
				JSONUtil.optInt(json, "BarCodeFormat"),
				JSONUtil.optString(json, "CardNumber"),
				JSONUtil.optString(json, "Token")
		);
	}

}
