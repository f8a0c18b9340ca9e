/*
 * Parses the billingschemes array of a response into BillingSchemes models, one per element. Each
 * scheme's accounts array is parsed twice: once by AccountsJSON into the accounts list and once by
 * BillingAccountsJSON into the account items. Its fields are handed to FieldsJSON, while the
 * flags, id, name and type are copied directly.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.BillingSchemes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingSchemesJSON {

    private static final String BILLING_SCHEMES = "billingschemes";
    private static final String ACCOUNTS = "accounts";
    private static final String CAN_CHECK_BALANCE = "cancheckbalance";
    private static final String FIELDS = "fields";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String SUPPORTS_FULL_ADDRESS_COLLECTION = "supportsfulladdresscollection";
    private static final String TYPE = "type";

    public static List<BillingSchemes> fromJSON(JSONObject json) {
        List<BillingSchemes> billingSchemesList = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray(BILLING_SCHEMES);
        // A response without billingschemes yields an empty list rather than null.
        if(jsonArray!=null) {
            JSONObject jsonObject;
            BillingSchemes billingSchemes;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);
                billingSchemes = new BillingSchemes();
                // isNull is true both for an absent key and for an explicit JSON null, so the
                // nested parsers only run when accounts holds a value; otherwise these setters are
                // skipped.
                if (!jsonObject.isNull(ACCOUNTS))
                    billingSchemes.setAccountsList(AccountsJSON.fromJSON(jsonObject));
                billingSchemes.setCanCheckBalance(jsonObject.optBoolean(CAN_CHECK_BALANCE));
                if (!jsonObject.isNull(FIELDS))
                    billingSchemes.setFields(FieldsJSON.fromJSON(jsonObject));
                billingSchemes.setId(jsonObject.optLong(ID));
                billingSchemes.setName(jsonObject.optString(NAME));
                // supportsfulladdresscollection is kept as a string, not as a boolean.
                billingSchemes.setSupportsFullAddressCollection(jsonObject.optString(SUPPORTS_FULL_ADDRESS_COLLECTION));
                billingSchemes.setType(jsonObject.optString(TYPE));
                if (!jsonObject.isNull(ACCOUNTS))
                    billingSchemes.setAccountItems(BillingAccountsJSON.fromJSON(jsonObject));
                billingSchemesList.add(billingSchemes);
            }
        }
        return billingSchemesList;
    }
}
