/*
 * Turns one combo slot object from the server's JSON into an ItemSlot, reading name, description,
 * quantity and the slot's items. Absent text keys become empty text, because optString falls back
 * to an empty string rather than null. Each entry of the "items" array goes through
 * ComboItemJSON.fromJSON, and the results are stored on the slot as one list.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.ItemSlot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses one slot of a combo: its name, description, how many items it takes, and the items it
 * offers.
 */
public class ItemSlotJSON {

    public static ItemSlot fromJSON(JSONObject json) {
        ItemSlot itemSlot = new ItemSlot();
        itemSlot.setName(json.optString("name"));
        itemSlot.setDescription(json.optString("description"));
        // A slot with no "quantity" key, or one that is not a number, is treated as taking one
        // item.
        itemSlot.setQuantity(json.optLong("quantity", 1));
        List<ComboItem> comboItems = new ArrayList<>();
        // An absent or non-array "items" key leaves the list empty, so callers get an empty list
        // rather than null.
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, and that null is
                // passed on to ComboItemJSON.fromJSON as it is.
                comboItems.add(ComboItemJSON.fromJSON(items.optJSONObject(i)));
            }
        }
        itemSlot.setComboItem(comboItems);
        return itemSlot;
    }
}
