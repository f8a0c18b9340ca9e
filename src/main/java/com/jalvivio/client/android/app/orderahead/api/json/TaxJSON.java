/*
 * Maps one tax JSON object to a Tax using the key set of the current API provider. Open Dining
 * taxes carry id, name, tax_id, type, rate, amount and tax; other providers carry only a label and
 * tax.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.Tax;

import org.json.JSONObject;

public class TaxJSON {
    public static Tax fromJSON(JSONObject json) {
        Tax tax = new Tax();
        ApiProvider.getInstance();
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
            tax.setId(json.optString("id"));
            tax.setName(json.optString("name"));
            tax.setTaxId(json.optString("tax_id"));
            tax.setOrderType(json.optString("type"));
            tax.setRate(json.optString("rate"));
            tax.setAmount(json.optString("amount"));
            // tax is read as an int and stored as text, so 1.75 gives "1" and a missing key "0";
            // the other branch keeps the text as sent.
            tax.setTax(String.valueOf(json.optInt("tax")));
        } else {
            tax.setLabel(json.optString("label"));
            tax.setTax(json.optString("tax"));
        }
        return tax;
    }
}
