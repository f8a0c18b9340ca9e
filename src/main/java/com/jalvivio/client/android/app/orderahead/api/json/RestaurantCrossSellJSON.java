/*
 * Builds a RestaurantCrossSell from a payload. The "cs_cats" object becomes a list of string
 * lists, and the cs_* settings and current counters are copied with org.json's opt* defaults.
 * Everything runs inside one try, so an exception is printed and the partly filled object is still
 * returned.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.RestaurantCrossSell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantCrossSellJSON {

    public static RestaurantCrossSell fromJSON(JSONObject payload) {
        RestaurantCrossSell restaurantCrossSell = new RestaurantCrossSell();
        try {
            JSONObject mainResJsonObject = payload.optJSONObject("cs_cats");
            // setCategoryList is called only when "cs_cats" is an object with at least one key. A
            // missing, non-object or empty value leaves the category list untouched.
            if (mainResJsonObject != null && mainResJsonObject.length() > 0) {
                List<List<String>> mainList = new ArrayList<>();
                Iterator<String> keys = mainResJsonObject.keys();
                while (keys.hasNext()) {
                    // Each inner list starts with the key, followed by the distinct string values
                    // of its array. For example, "Drinks":["Cola","Tea","Cola"] gives
                    // ["Drinks","Cola","Tea"]. The contains check also drops a value equal to the
                    // key.
                    String key = keys.next();
                    List<String> sampleList = new ArrayList<>();
                    if (mainResJsonObject.get(key) instanceof JSONArray) {
                        JSONArray subResJsonArray = mainResJsonObject.optJSONArray(key);
                        if (subResJsonArray != null && subResJsonArray.length() > 0) {
                            sampleList.add(key);
                            for (int i = 0; i < subResJsonArray.length(); i++) {
                                if (!sampleList.contains(subResJsonArray.optString(i)))
                                    sampleList.add(subResJsonArray.optString(i));
                            }
                        }
                    }
                    // This is added even when the key's value is not a non-empty array, in which
                    // case it is an empty list. So mainList gets one entry per key.
                    mainList.add(sampleList);
                }
                restaurantCrossSell.setCategoryList(mainList);
            }
            // Missing keys fall back to the opt* defaults: false, 0 or "".
            restaurantCrossSell.setPriceBasedEnabled(payload.optBoolean("cs_auto"));
            restaurantCrossSell.setMinimumPrice(payload.optInt("cs_min"));
            restaurantCrossSell.setFrequencyCount(payload.optInt("cs_freq"));
            restaurantCrossSell.setMaximumLimit(payload.optInt("cs_max_show"));
            restaurantCrossSell.setRequestId(payload.optString("api_request_id"));
            restaurantCrossSell.setFrequencyCurrentCount(payload.optInt("frequency_current_click"));
            restaurantCrossSell.setCurrentDisplayCount(payload.optInt("display_current_count"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return restaurantCrossSell;
    }
}
