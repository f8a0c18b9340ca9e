/*
 * Parses the "accounts" array into BillingAccounts, using the same keys as AccountsJSON. The
 * balance goes through BillingAccountBalanceJSON, which tolerates a missing nested balance and
 * keeps the value as a string.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.BillingAccounts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingAccountsJSON {

    private static final String BILLING_ACCOUNTS = "accounts";
    private static final String ACCOUNT_ID = "accountid";
    private static final String ACCOUNT_TYPE = "accounttype";
    private static final String BALANCE = "balance";
    private static final String CARD_SUFFIX = "cardsuffix";
    private static final String CARD_TYPE = "cardtype";
    private static final String DESCRIPTION = "description";
    private static final String EXPIRATION = "expiration";
    private static final String REMOVABLE = "removable";

    public BillingAccountsJSON() {
    }

    public static List<BillingAccounts> fromJSON(JSONObject obj) {
        List<BillingAccounts> items = new ArrayList<>();
        // The "accounts" key must hold an array; otherwise array is null and the loop fails at
        // length().
        final JSONArray array = obj.optJSONArray(BILLING_ACCOUNTS);
        for (int i = 0; i < array.length(); i++) { //it's ok if the size is 0;
            // optJSONObject returns null for an element that is not an object, so every element
            // must be an object for the setters below to run.
            final JSONObject jsonObject = array.optJSONObject(i);
            final BillingAccounts accounts = new BillingAccounts();
            accounts.setAccountId(jsonObject.optLong(ACCOUNT_ID));
            accounts.setAccountType(jsonObject.optString(ACCOUNT_TYPE));
            accounts.setBalance(BillingAccountBalanceJSON.fromJSON(jsonObject));
            accounts.setCardSuffix(jsonObject.optString(CARD_SUFFIX));
            accounts.setCardType(jsonObject.optString(CARD_TYPE));
            accounts.setDescription(jsonObject.optString(DESCRIPTION));
            accounts.setExpiration(jsonObject.optString(EXPIRATION));
            accounts.setRemovable(jsonObject.optBoolean(REMOVABLE));
            items.add(accounts);
        }
        return items;
    }
}
