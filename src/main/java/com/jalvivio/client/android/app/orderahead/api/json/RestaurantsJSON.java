/*
 * Parses a list of restaurants, passing each element of the "restaurants" array to
 * RestaurantJSON.fromJSON with the name of ApiProvider's current provider. That name decides which
 * key layout RestaurantJSON applies, so every entry in one call is read with the same provider's
 * layout.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantsJSON {

    /**
     * Expects a "restaurants" array; a missing key yields an empty list.
     */
    public static List<Restaurant> fromJSON(JSONObject payload) {
        List<Restaurant> restaurants = new ArrayList<>();
        JSONArray restaurantsArray = payload.optJSONArray("restaurants");

        // The null check in the loop condition also covers a "restaurants" value that is not an
        // array, which yields an empty list.
        for (int i = 0; restaurantsArray != null && i < restaurantsArray.length(); i++) {
            ApiProvider.getInstance();
            // The provider's toString is what RestaurantJSON compares, case-insensitively, against
            // the OlO and MM names.
            restaurants.add(RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), restaurantsArray.optJSONObject(i)));
        }
        return restaurants;
    }
}
