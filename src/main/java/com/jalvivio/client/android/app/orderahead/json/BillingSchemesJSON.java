/*
 * Parses the "billingschemes" array into BillingSchemes. When an entry has accounts, they are
 * parsed twice, once into Accounts and once into BillingAccounts, and each list is stored on the
 * scheme. Fields go to FieldsJSON, and everything else is read with opt getters.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.BillingSchemes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingSchemesJSON {

    private static final String ACCOUNTS = "accounts";
    private static final String CAN_CHECK_BALANCE = "cancheckbalance";
    private static final String FIELDS = "fields";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String SUPPORTS_FULL_ADDRESS_COLLECTION = "supportsfulladdresscollection";
    private static final String TYPE = "type";

    public BillingSchemesJSON() {
    }

    public static List<BillingSchemes> fromJSON(JSONObject jsonobject) {
        List<BillingSchemes> list = new ArrayList<>();
        // The literal "billingschemes" key must hold an array, or the loop fails at length().
        JSONArray jsonarray = jsonobject.optJSONArray("billingschemes");
        for (int i = 0; i < jsonarray.length(); i++) {
            JSONObject jsonobject1 = jsonarray.optJSONObject(i);
            BillingSchemes billingSchemes = new BillingSchemes();
            // isNull is true both for an absent key and for a JSON null, which keeps AccountsJSON
            // from dereferencing a missing array. Each account must still contain a nested balance
            // object for BalanceJSON.
            if (!jsonobject1.isNull(ACCOUNTS)) {
                billingSchemes.setAccountsList(AccountsJSON.fromJSON(jsonobject1));
            }
            billingSchemes.setCanCheckBalance(jsonobject1.optBoolean(CAN_CHECK_BALANCE));
            if (!jsonobject1.isNull(FIELDS)) {
                billingSchemes.setFields(FieldsJSON.fromJSON(jsonobject1));
            }
            billingSchemes.setId(jsonobject1.optLong(ID));
            billingSchemes.setName(jsonobject1.optString(NAME));
            // Read as a string even though the key suggests a flag, so callers compare text.
            billingSchemes.setSupportsFullAddressCollection(jsonobject1.optString(SUPPORTS_FULL_ADDRESS_COLLECTION));
            billingSchemes.setType(jsonobject1.optString(TYPE));
            // Same guard, but the BillingAccounts path tolerates accounts that have no nested
            // balance.
            if (!jsonobject1.isNull(ACCOUNTS)) {
                billingSchemes.setAccountItems(BillingAccountsJSON.fromJSON(jsonobject1));
            }
            list.add(billingSchemes);
        }
        return list;
    }
}
