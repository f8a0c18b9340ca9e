/*
 * Wraps one check line in an Items holder, choosing the parser from the line's type field.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Items;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemsJSON {

	public static Items fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		Items obj = new Items();
		// At most one of the five slots is filled, and the whole line object goes to the chosen
		// parser. The type match is exact after trimming: " menuItem " matches, but "MenuItem" or
		// a missing type leaves every slot empty.
		if ("menuItem".equals(JSONUtil.optString(json, "type"))) {
			obj.setMenuItem(MenuItemJSON.fromJSON(json));
		} else if ("comboItem".equals(JSONUtil.optString(json, "type"))) {
			obj.setComboItem(ComboItemJSON.fromJSON(json));
		} else if ("discountItem".equals(JSONUtil.optString(json, "type"))) {
			obj.setDiscountItem(DiscountItemJSON.fromJSON(json));
		} else if ("serviceChargeItem".equals(JSONUtil.optString(json, "type"))) {
			obj.setServiceChargeItem(ServiceChargeItemJSON.fromJSON(json));
		} else if ("tenderItem".equals(JSONUtil.optString(json, "type"))) {
			obj.setTenderItem(TenderItemJSON.fromJSON(json));
		}

		return obj;
	}
}
