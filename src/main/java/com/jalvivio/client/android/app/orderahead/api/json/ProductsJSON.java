/*
 * Reads the "products" array of an order object into a list of Products summaries holding name,
 * quantity, total cost and special instructions.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.Products;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsJSON {
    private static final String NAME = "name";
    private static final String QUANTITY = "quantity";
    private static final String TOTAL_COST = "totalcost";
    private static final String SPECIAL_INSTRUCTIONS = "specialinstructions";

    /**
     * Creates one Products for each array element, in order. A missing quantity reads as 0, and a
     * missing or non-numeric total cost falls back to 0 through the explicit default.
     */
    public static List<Products> fromJSON(JSONObject json) {
        List<Products> productsList = new ArrayList<>();
        JSONArray products = json.optJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject productJson = products.optJSONObject(i);
            Products product = new Products();
            product.setName(productJson.optString(NAME));
            product.setQuantity(productJson.optLong(QUANTITY));
            product.setTotalCost(productJson.optDouble(TOTAL_COST, 0));
            product.setSpecialInstructions(productJson.optString(SPECIAL_INSTRUCTIONS));
            productsList.add(product);
        }
        return productsList;
    }
}
