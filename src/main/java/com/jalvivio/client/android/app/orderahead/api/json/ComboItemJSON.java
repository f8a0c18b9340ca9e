/*
 * Parses one combo slot entry into a ComboItem: its item id, option quantity, credit values,
 * upcharge and list of allowed sizes.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import android.text.TextUtils;

import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComboItemJSON {

    public static ComboItem fromJSON(JSONObject json) {
        ComboItem comboItem = new ComboItem();
       JSONObject itemObject= json.optJSONObject("item");
        // item may be a nested object that carries the id under $id, or a plain value. When the
        // object has no non-empty $id, the item key is read with optString instead.
        if(itemObject!=null) {
            String comboItemId = itemObject.optString("$id");
            if(!TextUtils.isEmpty(comboItemId)){
                comboItem.setItemId(comboItemId);
            } else {
                comboItem.setItemId(json.optString("item"));
            }
        } else {
            comboItem.setItemId(json.optString("item"));
        }
        comboItem.setOptQuantity(json.optInt("opt_qty"));
        comboItem.setOptCredit(json.optDouble("opt_credit"));
        comboItem.setAllOptCredit(json.optDouble("all_opt_credit"));
        comboItem.setUpCharge(json.optDouble("upcharge"));
        JSONArray jsonArray = json.optJSONArray("sizes");
        // Sizes stay unset when the array is absent or empty. An element that getString fails on
        // is logged and skipped, so the list can be shorter than the array.
        if (jsonArray != null && jsonArray.length() > 0) {
            List<String> productSize = new ArrayList<>();
            for(int i=0;i <jsonArray.length(); i++) {
                try {
                    productSize.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            comboItem.setSize(productSize);
        }
        return comboItem;
    }
}
