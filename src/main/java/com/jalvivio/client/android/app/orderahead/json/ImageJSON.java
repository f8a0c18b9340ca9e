/*
 * Maps one image JSON object onto an Image through the JSONUtil helpers.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Image;

import org.json.JSONObject;

public class ImageJSON {
	public static Image fromJSON(JSONObject image_obj) {
		Image image=new Image();
		// url and description fall back to "" when missing or blank, while filename and groupname
		// stay null in that case. isdefault is null when the key is absent.
		image.setUrl(JSONUtil.optString(image_obj, "url")!=null?JSONUtil.optString(image_obj, "url"):"");
		image.setDescription(JSONUtil.optString(image_obj, "description")!=null?JSONUtil.optString(image_obj, "description"):"");
		image.setIsDefault(JSONUtil.optBoolean(image_obj, "isdefault"));
		image.setFileName(JSONUtil.optString(image_obj, "filename"));
		image.setGroupName(JSONUtil.optString(image_obj, "groupname"));
		return image;
		
	}

}
