package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a list with one Restaurant per entry of "restaurants".
 */
public class RestaurantsJSON {
	/**
	 * Parse the restaurants of a response.
	 * 
	 * @param jsonObj response holding a "restaurants" array
	 * @return list of restaurants.
	 */
	public static List<Restaurant> fromJSON(JSONObject jsonObj) {
		List<Restaurant> restaurants = new ArrayList<Restaurant>();
		// A response without "restaurants" makes restaurantsArray null and yields an empty list.
		JSONArray restaurantsArray = jsonObj.optJSONArray("restaurants");
		for (int idx = 0; restaurantsArray != null && idx < restaurantsArray.length(); idx++) {
			restaurants.add(RestaurantJSON.fromJSON(restaurantsArray
					.optJSONObject(idx)));
		}
		return restaurants;
	}
}
