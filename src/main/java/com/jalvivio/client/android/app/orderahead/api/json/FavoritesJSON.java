/*
 * Maps one favorites entry onto a Favorites model through JSONUtil helpers, reading id and vendor
 * id as longs, names as text, and the disabled and online flags as booleans.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.Favorites;

import org.json.JSONObject;

public class FavoritesJSON {


    public static Favorites fromJSON(JSONObject jsonObject) {

        Favorites vars = new Favorites();
        vars.setId(JSONUtil.optLong(jsonObject, "id"));
        vars.setName(JSONUtil.optString(jsonObject, "name"));
        vars.setVendorId(JSONUtil.optLong(jsonObject, "vendorid"));
        vars.setVendorName(JSONUtil.optString(jsonObject, "vendorname"));
        vars.setDisabled(JSONUtil.optBoolean(jsonObject, "disabled"));
        vars.setOnline(JSONUtil.optBoolean(jsonObject, "online"));
        return vars;
    }


}
