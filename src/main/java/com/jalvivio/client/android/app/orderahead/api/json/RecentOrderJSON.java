/*
 * Turns order JSON into a list of OrderDetails, either from an object that holds an "orders" array
 * or from a raw JSON array string. Each element is handed to OrderDetailsJSON.fromJSON, and the
 * results keep the array order.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.OrderDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentOrderJSON {

    public static List<OrderDetails> fromJSON(JSONObject payload) {
        JSONArray ordersArray = payload.optJSONArray("orders");
        List<OrderDetails> orderDetailsList = new ArrayList<>();
        for (int i = 0; i < ordersArray.length(); i++) {
            orderDetailsList.add(OrderDetailsJSON.fromJSON(ordersArray.optJSONObject(i)));
        }
        return orderDetailsList;
    }

    public static List<OrderDetails> fromJSONARRAY(String ordersArray) {
        List<OrderDetails> orderDetailsList = new ArrayList<>();
        try {
            // If the string is not a valid JSON array, this constructor throws, the catch below
            // prints the trace, and the still-empty list is returned.
            JSONArray Array = new JSONArray(ordersArray);
            System.out.println("the size os " + Array.length());
            for (int i = 0; i < Array.length(); i++) {
                orderDetailsList.add(OrderDetailsJSON.fromJSON(Array.optJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return orderDetailsList;
    }
}
