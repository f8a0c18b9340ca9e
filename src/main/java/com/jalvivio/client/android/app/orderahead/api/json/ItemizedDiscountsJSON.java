/*
 * Reads one itemized discount (id, menu item, quantity and discount amount) from a JSON object
 * into an ItemizedDiscounts.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.ItemizedDiscounts;

import org.json.JSONObject;

/**
 * Used to parse ItemizedDiscounts from JSONObject
 */
public class ItemizedDiscountsJSON {
    /**
     * Used to parse ItemizedDiscounts from JSONObject
     *
     * @param jsonObj
     *         JSONObject
     *
     * @return ItemizedDiscounts
     */
    public static ItemizedDiscounts fromJSON(JSONObject jsonObj) {
        ItemizedDiscounts itemizedDiscounts = new ItemizedDiscounts();
        itemizedDiscounts.setId(jsonObj.optString(ID));
        itemizedDiscounts.setMenuItem(jsonObj.optString(MENUITEM));
        // A missing or non-numeric "quantity" becomes 0.
        itemizedDiscounts.setQuantity(jsonObj.optInt(QUANTITY));
        // optDouble gives NaN when "discount" is missing or not numeric, so code using it must not
        // assume a finite number.
        itemizedDiscounts.setDiscount(jsonObj.optDouble(DISCOUNT));
        return itemizedDiscounts;
    }


    /** ItemizedDiscounts parameters names */
    private static final String ID = "id";
    private static final String MENUITEM = "menuitem";
    private static final String QUANTITY = "quantity";
    private static final String DISCOUNT = "discount";

}
