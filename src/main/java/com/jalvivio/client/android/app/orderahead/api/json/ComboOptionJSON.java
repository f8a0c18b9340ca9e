/*
 * Copies one combo option's name, default and disabled flags, price and size from JSON; price
 * stays a string and a missing flag reads as false.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.ComboOption;

import org.json.JSONObject;

public class ComboOptionJSON {

    public static ComboOption fromJSON(JSONObject json) {
        ComboOption comboOption = new ComboOption();
        comboOption.setName(json.optString("name"));
        comboOption.setDefault(json.optBoolean("is_default"));
        comboOption.setDisabled(json.optBoolean("is_disabled"));
        comboOption.setPrice(json.optString("price"));
        comboOption.setSize(json.optString("size"));
        return comboOption;
    }
}
