/*
 * Turns the "accounts" array of a JSON object into a list of Accounts. Each element is read field
 * by field with opt getters, so a missing field becomes 0, "" or false. The nested balance object
 * of each entry is handed to BalanceJSON.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Accounts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountsJSON {

    public static final String ACCOUNTS = "accounts";
    public static final String ACCOUNT_ID = "accountid";
    public static final String ACCOUNT_TYPE = "accounttype";
    public static final String BALANCE = "balance";
    public static final String CARD_SUFFIX = "cardsuffix";
    public static final String CARD_TYPE = "cardtype";
    public static final String DESCRIPTION = "description";
    public static final String EXPIRATION = "expiration";
    public static final String REMOVABLE = "removable";

    public AccountsJSON() {
    }

    public static List<Accounts> fromJSON(JSONObject obj) {
        List<Accounts> items = new ArrayList<Accounts>();
        // The "accounts" key must hold an array: optJSONArray returns null otherwise, and length()
        // below would then fail. BillingSchemesJSON checks isNull(ACCOUNTS) before calling for
        // this reason.
        final JSONArray array = obj.optJSONArray(ACCOUNTS);
        for (int i = 0; i < array.length(); i++) {
            final JSONObject jsonObject = array.optJSONObject(i);
            final Accounts accounts = new Accounts();
            accounts.setAccountId(jsonObject.optLong(ACCOUNT_ID));
            accounts.setAccountType(jsonObject.optString(ACCOUNT_TYPE));
            // Passes the whole account entry, and BalanceJSON then reads its nested "balance"
            // object, which must be present.
            accounts.setBalance(BalanceJSON.fromJSON(jsonObject));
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
