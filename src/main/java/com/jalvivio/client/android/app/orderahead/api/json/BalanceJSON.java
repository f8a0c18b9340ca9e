/*
 * Unwraps an account's nested balance object into a Balance with an amount, a message and a
 * success flag.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.Balance;

import org.json.JSONObject;

public class BalanceJSON
{

    public static final String BALANCE = "balance";
    public static final String MESSAGE = "message";
    public static final String SUCCESS = "success";

    public static Balance fromJSON(JSONObject json)
    {
        // The outer and inner balance keys share one name; after this rebinding, BALANCE reads the
        // amount.
        json = json.optJSONObject(BALANCE);
        return new Balance(json.optDouble(BALANCE), json.optString(MESSAGE), json.optBoolean(SUCCESS));
    }
}
