/*
 * Turns each element of the "items" array into an Item, keeping the array order. Missing numeric
 * keys become 0 and missing text keys become empty strings, following the JSONObject opt defaults.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Used to parse Items from JSONObject
 */
public class ItemJSON {

    /**
     * Used to parse Items from JSONObject
     *
     * @param jsonObj
     *         JSONObject
     *
     * @return All Items from JSONObject
     */
    public static List<Item> fromJSON(JSONObject jsonObj) {
        List<Item> listBanner = new ArrayList<Item>();
        JSONArray itemArray = jsonObj.optJSONArray(ITEMS);
        for (int i = 0; i < itemArray.length(); i++) {
            JSONObject itemObj = itemArray.optJSONObject(i);
            Item item = new Item();
            // optLong gives 0 when "id" is missing or not numeric, so 0 cannot be told apart from
            // a real id of zero.
            item.setId(itemObj.optLong(ID));
            // Cost is kept as the raw string, with no numeric parsing.
            item.setCost(itemObj.optString(COST));
            item.setMaxQuantity(itemObj.optLong(MAX_QUANTITY));
            item.setMinQuantity(itemObj.optLong(MIN_QUANTITY));
            item.setName(itemObj.optString(NAME));
            item.setShortDescirption(itemObj.optString(SHOT_DESCRIPTION));
            listBanner.add(item);
        }
        return listBanner;
    }

    /** Item parameters names */
    private static final String ITEMS = "items";
    private static final String ID = "id";
    private static final String COST = "cost";
    /**
     * The quantity keys are all lowercase and must match the response exactly, because lookups are
     * case-sensitive.
     */
    private static final String MAX_QUANTITY = "maxquantity";
    private static final String MIN_QUANTITY = "minquantity";
    private static final String NAME = "name";
    private static final String SHOT_DESCRIPTION = "shortdescription";

}
