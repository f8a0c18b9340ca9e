/*
 * Maps one favorite JSON object onto a Favorites through JSONUtil. Text fields are trimmed or
 * null, id and vendorid fall back to -1 when missing, and disabled and online are null when their
 * key is absent.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Favorites;

import org.json.JSONObject;

public class FavoritesJSON 
{
	public static Favorites fromJSON(JSONObject favrtObject)
	{
		Favorites favorites=new Favorites();
		favorites.setId(JSONUtil.optLong(favrtObject, "id"));
		favorites.setName(JSONUtil.optString(favrtObject, "name"));
		favorites.setVendorId(JSONUtil.optLong(favrtObject, "vendorid"));
		favorites.setVendorName(JSONUtil.optString(favrtObject, "vendorname"));
		favorites.setDisabled(JSONUtil.optBoolean(favrtObject, "disabled"));
		favorites.setOnline(JSONUtil.optBoolean(favrtObject, "online"));
		return favorites;
		
	}

}
