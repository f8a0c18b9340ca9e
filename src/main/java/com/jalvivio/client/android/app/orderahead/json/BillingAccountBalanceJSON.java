/*
 * Builds a BillingAccountBalance from the nested "balance" object of an account entry, with the
 * balance kept as a string.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.BillingAccountBalance;

import org.json.JSONObject;

public class BillingAccountBalanceJSON {
    private static final String BALANCE = "balance";
    private static final String MESSAGE = "message";
    private static final String SUCCESS = "success";

    public static BillingAccountBalance fromJSON(JSONObject obj) {
        BillingAccountBalance balance = new BillingAccountBalance();
        JSONObject jsonObject = obj.optJSONObject(BALANCE);
        // When the nested object is absent, this returns an object that has none of its fields set
        // rather than failing, unlike BalanceJSON.
        if (jsonObject != null) {
            balance.setBalance(jsonObject.optString(BALANCE));
            balance.setMessage(jsonObject.optString(MESSAGE));
            balance.setSuccess(jsonObject.optBoolean(SUCCESS));
        }
        return balance;
    }
}
