package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.DeliveryAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the "deliveryaddresses" array from a response.
 */
public class DeliveryAddressJSON {

    public static List<DeliveryAddress> fromJSON(JSONObject jsonObject) {
        List<DeliveryAddress> deliveryAddressList = new ArrayList<>();
        JSONArray jsonElements = jsonObject.optJSONArray("deliveryaddresses");
        // optJSONArray returns null when the key is missing or not an array, and that gives
        // an empty list; an empty array gives an empty list.
        if (jsonElements == null) {
            return deliveryAddressList;
        }
        for (int i = 0; i < jsonElements.length(); i++) {
            deliveryAddressList.add(DeliveryAddressesJSON.fromJSON(jsonElements.optJSONObject(i)));
        }
        return deliveryAddressList;
    }
}
