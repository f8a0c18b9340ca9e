/*
 * Reads a category's type, id and name as strings. optString turns a missing key into "" rather
 * than null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Categories;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesJSON {
	
	public static Categories fromJSON(final JSONObject jsonCategories) throws JSONException {
		if (jsonCategories == null) {
			return null;
		}

		Categories categories = new Categories();
		
		categories.setCategoryType(jsonCategories.optString("categoryType"));
		categories.setId(jsonCategories.optString("id"));
		categories.setName(jsonCategories.optString("name"));

		
		return categories;
	}

}
