/*
 * Maps a JSON object onto a new Style, copying code, description, label and the two image URLs
 * through JSONUtil.optString.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Style;

import org.json.JSONObject;

public class StylesJSON {

	public static Style fromJSON(JSONObject json) {

		Style style = new Style();
		style.setCode(JSONUtil.optString(json, "code"));
		style.setDescription(JSONUtil.optString(json, "description"));
		style.setImageUrl(JSONUtil.optString(json, "imageUrl"));
		style.setLabel(JSONUtil.optString(json, "label"));
		style.setThumbnailImageUrl(JSONUtil.optString(json, "thumbnailImageUrl"));
		
		return style;
		
	}
	
}
