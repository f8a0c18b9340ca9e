/*
 * Reads an account's nested balance object into a BillingAccountBalance, keeping the amount as a
 * string alongside the message and success flag.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.BillingAccountBalance;

import org.json.JSONObject;

public class BillingAccountBalanceJSON {

    private static final String BALANCE = "balance";
    private static final String MESSAGE = "message";
    private static final String SUCCESS = "success";

    public static BillingAccountBalance fromJSON(JSONObject jsonObject) {
        BillingAccountBalance result = new BillingAccountBalance();
        JSONObject object= jsonObject.optJSONObject(BALANCE);
        // Without a balance object, the result keeps its constructor defaults instead of failing.
        if(object!=null) {
            result.setBalance(object.optString(BALANCE));
            result.setMessage(object.optString(MESSAGE));
            result.setSuccess(object.optBoolean(SUCCESS));
        }
        return result;
    }
}
