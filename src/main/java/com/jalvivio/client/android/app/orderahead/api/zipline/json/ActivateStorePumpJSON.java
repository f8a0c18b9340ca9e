/*
 * Builds an ActivateStorePump from a pump-activation response object by copying its
 * "DisplayMessage" string and passing the nested "Error" object to ErrorJSON.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.json.JSONUtil;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.ActivateStorePump;

import org.json.JSONObject;

public class ActivateStorePumpJSON {

	//==================================================================================================================
	// Public class methods

	public static ActivateStorePump fromJSON(JSONObject json) {
		ActivateStorePump activateStorePump = new ActivateStorePump();

		activateStorePump.setDisplayMessage(JSONUtil.optString(json, "DisplayMessage"));
		// optJSONObject yields null when "Error" is absent or is not an object, and that null is
		// passed straight to ErrorJSON.fromJSON.
		activateStorePump.setError(ErrorJSON.fromJSON(json.optJSONObject("Error")));

		return activateStorePump;
	}

}
