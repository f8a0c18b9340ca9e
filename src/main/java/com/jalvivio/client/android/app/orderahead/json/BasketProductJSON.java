/*
 * Maps one basket product JSON object onto a BasketProduct, including its list of choices parsed
 * by ChoiceJSON.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Choice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasketProductJSON {

    public static BasketProduct fromJSON(JSONObject jsonObject) {
        BasketProduct basketProduct = new BasketProduct();
        // JSON keys are case-sensitive and this object mixes camelCase ("baseCost", "productId")
        // with lowercase keys ("customdata", "totalcost"), so each key must match the server
        // spelling exactly.
        basketProduct.setBaseCost(jsonObject.optString("baseCost"));
        JSONArray choiceArray = jsonObject.optJSONArray("choices");
        List<Choice> choiceList = new ArrayList<>();
        // A missing or empty "choices" array leaves an empty list, so the product never gets null
        // choices.
        if (choiceArray != null && choiceArray.length() > 0) {
            for (int i = 0; i < choiceArray.length(); i++) {
                Choice choice = ChoiceJSON.fromJSON(choiceArray.optJSONObject(i));
                choiceList.add(choice);
            }
        }
        basketProduct.setChoices(choiceList);
        basketProduct.setCustomData(jsonObject.optString("customdata"));
        // The ids and the quantity are read as longs, where a missing key gives 0, while the costs
        // stay strings.
        basketProduct.setId(jsonObject.optLong("id"));
        basketProduct.setName(jsonObject.optString("name"));
        basketProduct.setProductId(jsonObject.optLong("productId"));
        basketProduct.setQuantity(jsonObject.optLong("quantity"));
        basketProduct.setRecipient(jsonObject.optString("recipient"));
        basketProduct.setSpecialInstructions(jsonObject.optString("specialinstructions"));
        basketProduct.setTotalCost(jsonObject.optString("totalcost"));

        return basketProduct;
    }
}
