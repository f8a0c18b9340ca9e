/*
 * Turns an "Error" object into an Error built from its numeric "ID" and its "Message" string, and
 * the response parsers that carry an error pass their nested object here.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.json.JSONUtil;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.Error;

import org.json.JSONObject;

public class ErrorJSON {

	//==================================================================================================================
	// Public class methods

	public static Error fromJSON(JSONObject json) {
		return new Error(
				JSONUtil.optInt(json, "ID"),
				JSONUtil.optString(json, "Message")
		);
	}

}
