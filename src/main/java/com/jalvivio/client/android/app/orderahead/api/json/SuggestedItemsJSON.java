/*
 * Maps one suggested item object to a SuggestedItems holding its id and name as strings, empty
 * when the keys are missing.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.SuggestedItems;

import org.json.JSONObject;

public class SuggestedItemsJSON {
    public static SuggestedItems fromJSON(JSONObject json) {
        SuggestedItems vendors = new SuggestedItems();
        vendors.setItemId(json.optString("id"));
        vendors.setItemName(json.optString("name"));

        return vendors;
    }
}
