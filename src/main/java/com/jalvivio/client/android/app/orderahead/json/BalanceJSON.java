/*
 * Reads the nested "balance" object of an account entry and builds a Balance from its balance,
 * message and success keys.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Balance;

import org.json.JSONObject;

public class BalanceJSON {

    public static final String BALANCE = "balance";
    public static final String MESSAGE = "message";
    public static final String SUCCESS = "success";

    public static Balance fromJSON(JSONObject obj) {
        JSONObject jsonObject = obj.optJSONObject(BALANCE);
        // The nested object must be present. A missing or non-numeric inner balance becomes NaN
        // through optDouble.
        return new Balance(jsonObject.optDouble(BALANCE), jsonObject.optString(MESSAGE), jsonObject.optBoolean(SUCCESS));
    }
}
