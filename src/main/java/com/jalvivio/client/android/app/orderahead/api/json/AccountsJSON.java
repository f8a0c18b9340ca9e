/*
 * Turns the accounts array of a JSON response into a list of Accounts models, one per array
 * element. Each field is copied by the key constants below, and the nested balance object is
 * handed to BalanceJSON.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.Accounts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountsJSON
{

    /**
     * These keys are public. ACCOUNTS names the array that fromJSON reads and BALANCE names the
     * nested object that BalanceJSON unwraps; the other keys are scalar fields of each element.
     */
    public static final String ACCOUNTS = "accounts";
    public static final String ACCOUNT_ID = "accountid";
    public static final String ACCOUNT_TYPE = "accounttype";
    public static final String BALANCE = "balance";
    public static final String CARD_SUFFIX = "cardsuffix";
    public static final String CARD_TYPE = "cardtype";
    public static final String DESCRIPTION = "description";
    public static final String EXPIRATION = "expiration";
    public static final String REMOVABLE = "removable";

    /**
     * Returns the accounts in array order. A missing scalar key falls back to the org.json default
     * (0, an empty string or false) instead of failing.
     */
    public static List<Accounts> fromJSON(JSONObject json)
    {
        List<Accounts> result = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray(ACCOUNTS);
        JSONObject jsonObject;
        Accounts accounts;
        for(int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.optJSONObject(i);
            accounts = new Accounts();
            accounts.setAccountId(jsonObject.optLong(ACCOUNT_ID));
            accounts.setAccountType(jsonObject.optString(ACCOUNT_TYPE));
            // The whole element is passed, not its balance value, because BalanceJSON looks up the
            // balance key itself.
            accounts.setBalance(BalanceJSON.fromJSON(jsonObject));
            accounts.setCardSuffix(jsonObject.optString(CARD_SUFFIX));
            accounts.setCardType(jsonObject.optString(CARD_TYPE));
            accounts.setDescription(jsonObject.optString(DESCRIPTION));
            accounts.setExpiration(jsonObject.optString(EXPIRATION));
            accounts.setRemovable(jsonObject.optBoolean(REMOVABLE));
            result.add(accounts);
        }
        return result;
    }
}
