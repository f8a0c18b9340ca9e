/*
 * Reads the products array of a response into a list of Products, one entry per array slot, each
 * holding name, quantity, total cost and special instructions.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Products;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsJSON {

	private static final String TOTAL_COST = "totalcost";
	private static final String QUANTITY = "quantity";
	private static final String SPECIAL_INSTRUCTIONS = "specialinstructions";
	private static final String NAME = "name";
	
	public static List<Products> fromJSON(JSONObject jsonObj){
		
		List<Products> product = new ArrayList<Products>();
		// A missing "products" array yields an empty list.
		final JSONArray tempJArray = jsonObj.optJSONArray("products");
		if (tempJArray == null) {
			return product;
		}
		for(int i=0; i < tempJArray.length(); i++){
			// Each slot is expected to hold an object, since a non-object slot gives null here.
			JSONObject jsonRespProd = tempJArray.optJSONObject(i);
			Products prod = new Products();
			prod.setName(jsonRespProd.optString(NAME));
			prod.setQuantity(jsonRespProd.optLong(QUANTITY));
			// The explicit 0 fallback makes a missing or non-numeric total cost read as 0 instead
			// of NaN.
			prod.setTotalCost(jsonRespProd.optDouble(TOTAL_COST, 0));
			prod.setSpecialInstructions(jsonRespProd.optString(SPECIAL_INSTRUCTIONS));
			product.add(prod);
		}
		return product;
	}
}
