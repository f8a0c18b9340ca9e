/*
 * Builds a MenuItemLabel from a code, a name and an optional list of images converted by
 * ImageJSON.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.model.Image;
import com.jalvivio.client.android.app.orderahead.api.MenuItemLabel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuItemLabelJSON {
	/**
	 * Reads an "images" array if present. Each element becomes an Image with url and description never
	 * null.
	 */
	public static MenuItemLabel fromJSON(JSONObject object) {
		MenuItemLabel menuitemlabel = new MenuItemLabel();
		// code and name are trimmed and become null when missing or blank.
		menuitemlabel.setCode(JSONUtil.optString(object, "code"));
		menuitemlabel.setName(JSONUtil.optString(object, "name"));
		// The object must be non-null, since optJSONArray is called on it directly.
		JSONArray images=object.optJSONArray("images");
		List<Image> imageslst=new ArrayList<Image>();
		for (int i = 0; images != null && i < images.length(); i++) {
			JSONObject imagesObj=images.optJSONObject(i);
			imageslst.add(ImageJSON.fromJSON(imagesObj));		
		}
		menuitemlabel.setImages(imageslst);
		return menuitemlabel;
		
	}

}
