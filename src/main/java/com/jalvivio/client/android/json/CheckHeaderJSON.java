/*
 * Reads a check header into HeaderInfo: cashier, open and close times, return flag, check and
 * table numbers, unique identifier, revenue center and seat count.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.HeaderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckHeaderJSON {
	
	public static HeaderInfo fromJSON(final JSONObject checkHeaderJSON) throws JSONException {
		if (checkHeaderJSON == null) {
			return null;
		}
		
		HeaderInfo header = new HeaderInfo();
		header.setCashier(JSONUtil.optString(checkHeaderJSON, "cashier"));
		header.setCloseTime(JSONUtil.optString(checkHeaderJSON, "closeTime"));
		// isReturn comes from JSONUtil.optBoolean, the same helper AutoRechargeStatusJSON guards
		// with Boolean.TRUE.equals, and here its result is passed to the setter unchanged.
		header.setIsReturn(JSONUtil.optBoolean(checkHeaderJSON, "isReturn"));
		header.setNumber(JSONUtil.optString(checkHeaderJSON, "number"));
		header.setOpenTime(JSONUtil.optString(checkHeaderJSON, "openTime"));
		header.setTableNumber(JSONUtil.optString(checkHeaderJSON, "tableNumber"));
		header.setUniqueIdentifier(JSONUtil.optString(checkHeaderJSON, "uniqueIdentifier"));
		// The revenue center and seat count are read as longs through JSONUtil.optLong, while the
		// check and table numbers are kept as strings.
		header.setRevenueCenterNumber(JSONUtil.optLong(checkHeaderJSON, "revenueCenterNumber"));
		header.setSeatCount(JSONUtil.optLong(checkHeaderJSON, "seatCount"));
		
		return header;
	}

}
