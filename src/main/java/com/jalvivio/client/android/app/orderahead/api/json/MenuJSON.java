/*
 * Builds a Menu whose source layout depends on the provider the ApiProvider singleton reports. The
 * MM provider reads a "menus" array, OpenDining reads a "menu" array, and any other provider reads
 * top-level "categories" and "imagepath". Categories are converted by CategoryJSON.fromJSON with
 * passOnFlag. OpenDining also passes the menu entry's id and image, and the other layouts pass
 * empty strings.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuJSON {

	/**
	 * Converts the provided json object to Menu java object
	 * 
	 * @param jsonObj
	 *            json object which contains all the details in key value pairs
	 * 
	 * @return Menu object which holds the details converted from json object
	 */
	public static Menu fromJSON(JSONObject jsonObj,String passOnFlag) {
		Menu menu = new Menu();
		//check which provider is in use: MM, OpenDining or other
		if (ApiProvider.getInstance().isMMProvider()) {
			JSONArray jsonArrayMenus = jsonObj.optJSONArray(MENUS);
			if (jsonArrayMenus != null && jsonArrayMenus.length() > 0) {
				// Each pass writes active flag, id, name and categories on the same Menu, so the
				// values from the last menu entry remain and earlier entries' categories are
				// replaced, not merged.
				for (int j = 0; j < jsonArrayMenus.length(); j++) {
					try {
						// getJSONObject throws JSONException when an entry is not an object; the
						// catch below is per entry, so the remaining entries are still read.
						JSONObject jsonObject = jsonArrayMenus.getJSONObject(j);
						menu.setIsActive(JSONUtil.optBoolean(jsonObject, IS_ACTIVE));
						menu.setId(JSONUtil.optInt(jsonObject, ID));
						menu.setName(JSONUtil.optString(jsonObject, NAME));
						// The image path is the constant ApiBase.MM_IMAGE_PATH and is not read
						// from the JSON.
						menu.setImagePath(ApiBase.MM_IMAGE_PATH);
						JSONArray categoryArray = jsonObject.optJSONArray(CATEGORIES);
						List<Category> categories = new ArrayList<Category>();
						if (categoryArray != null) {
							for (int i = 0; i < categoryArray.length(); i++) {
								// Only categories with "availableOnline" set to true are kept; a
								// missing flag counts as false.
								if(categoryArray.optJSONObject(i).optBoolean(AVAILABLE_ONLINE))
								categories.add(CategoryJSON.fromJSON(categoryArray.optJSONObject(i),passOnFlag,"",""));
							}
						}
						menu.setCategories(categories);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (ApiProvider.getInstance().isOpenDiningProvider()) {
			JSONArray jsonArrayMenus = jsonObj.optJSONArray(MENU);
			// Categories from every menu entry accumulate into this one list, in entry order.
			List<Category> categories = new ArrayList<Category>();
			try {
				if (jsonArrayMenus != null && jsonArrayMenus.length() > 0) {
					for (int j = 0; j < jsonArrayMenus.length(); j++) {
						if (jsonArrayMenus.optJSONObject(j) != null) {
							JSONObject jsonObject = jsonArrayMenus.optJSONObject(j);
							 // The "$id" value inside the entry's "id" object and the entry's
							 // "image" are passed to every category built from that entry.
							 String categoryId =jsonObject.optJSONObject("id").optString("$id");
							 String imagePath=jsonObject.optString("image");
							// An entry without "items" contributes no categories; the remaining
							// menus are still read.
							JSONArray categoryArray = jsonObject.optJSONArray(ITEMS);
							if (categoryArray != null && categoryArray.length() > 0) {
								for (int i = 0; i < categoryArray.length(); i++) {
									categories.add(CategoryJSON.fromJSON(categoryArray.optJSONObject(i),passOnFlag,categoryId,imagePath));
								}
							}
						}
					}
				}
				// This call is inside the try, so an exception while reading any entry skips it
				// and leaves the menu's categories unset.
				menu.setCategories(categories);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// JSONUtil.optString returns null for a missing or blank "imagepath".
			menu.setImagePath(JSONUtil.optString(jsonObj, IMAGE_PATH));
			JSONArray categoryArray = jsonObj.optJSONArray(CATEGORIES);
			List<Category> categories = new ArrayList<Category>();
			if (categoryArray != null) {
				for (int i = 0; i < categoryArray.length(); i++) {
					// Unlike the MM branch, this layout applies no "availableOnline" filter, so
					// every category is converted.
					categories.add(CategoryJSON.fromJSON(categoryArray.optJSONObject(i),passOnFlag,"",""));
				}
			}
			menu.setCategories(categories);

		}
		return menu;
	}

	// Menu parameter names
	private static final String MENUS = "menus";
	/**
	 * "menu" is read for OpenDining and "menus" for MM; the two keys differ by one letter.
	 */
	private static final String MENU = "menu";
	private static final String CATEGORIES = "categories";
	private static final String IMAGE_PATH = "imagepath";
	private static final String IS_ACTIVE = "isActive";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String AVAILABLE_ONLINE = "availableOnline";
	private static final String ITEMS = "items";
}
