/*
 * Parses a billing scheme's accounts array into BillingAccounts models, one per element, in array
 * order. It mirrors AccountsJSON key for key. It differs in the model it builds and in handing the
 * balance to BillingAccountBalanceJSON, which keeps the amount as a string and accepts a missing
 * balance object.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.BillingAccounts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingAccountsJSON {

    private static final String BILLING_ACCOUNTS = "accounts";
    private static final String ACCOUNT_TYPE = "accounttype";
    private static final String ACCOUNT_ID = "accountid";
    private static final String EXPIRATION = "expiration";
    private static final String CARD_SUFFIX = "cardsuffix";
    private static final String DESCRIPTION = "description";
    private static final String CARD_TYPE = "cardtype";
    private static final String BALANCE = "balance";
    private static final String REMOVABLE = "removable";

    /**
     * Expects json to hold an accounts array. A missing scalar key in an element becomes 0, an
     * empty string or false.
     */
    public static List<BillingAccounts> fromJSON(JSONObject json) {
        List<BillingAccounts> billingSchemesList = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray(BILLING_ACCOUNTS);
        JSONObject jsonObject;
        BillingAccounts billingSchemes;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.optJSONObject(i);
            billingSchemes = new BillingAccounts();
            billingSchemes.setAccountId(jsonObject.optLong(ACCOUNT_ID));
            billingSchemes.setAccountType(jsonObject.optString(ACCOUNT_TYPE));
            // The whole element is passed because BillingAccountBalanceJSON looks up its own
            // balance key.
            billingSchemes.setBalance(BillingAccountBalanceJSON.fromJSON(jsonObject));
            billingSchemes.setCardSuffix(jsonObject.optString(CARD_SUFFIX));
            billingSchemes.setCardType(jsonObject.optString(CARD_TYPE));
            billingSchemes.setDescription(jsonObject.optString(DESCRIPTION));
            billingSchemes.setExpiration(jsonObject.optString(EXPIRATION));
            billingSchemes.setRemovable(jsonObject.optBoolean(REMOVABLE));
            billingSchemesList.add(billingSchemes);
        }
        return billingSchemesList;
    }
}
