/*
 * Converts one basket line item from JSON into a BasketProduct, using the key set of the provider
 * that ApiProvider reports as current. The MM provider, the OPENDINING provider and every other
 * provider use different key names. Each also nests its selected options under a different array
 * (items, options or choices), and in every branch each element of that array is parsed by
 * ChoiceJSON into the choice list. Fields a branch does not read keep the values the BasketProduct
 * constructor gives them.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Choice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasketProductJSON
{
    /**
     * The result depends on global provider state as well as on json: the same object maps
     * differently if the current provider changes between calls.
     */
    public static BasketProduct fromJSON(JSONObject json)
    {

        BasketProduct result = new BasketProduct();
        //region MenuMonkey
        if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
            result.setNote(json.optString("note"));
            // Discount and discount-type fields are read with optInt, so a fractional value such
            // as 1.5 is truncated to 1.
            result.setCouponDiscount(json.optInt("couponDiscount"));
            result.setId(json.optLong("itemId"));
            result.setName(json.optString("itemName"));
            result.setQuantity(json.optLong("quantity"));
            result.setOrderDiscount(json.optInt("orderDiscount"));
            result.setItemDiscount(json.optInt("itemDiscount"));
            result.setItemDiscountType(json.optInt("itemDiscountType"));
            result.setIsTaxable(json.optBoolean("isTaxable"));
            JSONArray jsonArrays = json.optJSONArray("items");
            // An empty list, not null, is set when the array is missing or empty, so callers can
            // iterate the choices without a null check.
            List<Choice> choices = new ArrayList<>();
            if (jsonArrays != null && jsonArrays.length() > 0) {
                for (int i = 0; i < jsonArrays.length(); i++) {
                    choices.add(ChoiceJSON.fromJSON(jsonArrays.optJSONObject(i)));
                }
            }
            result.setChoices(choices);
            result.setTotalCost(json.optString("itemPrice"));

        }
        //endregion
        //region Opendining
        else if(ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING){
            // The id key is read twice: here as a string item id, and below through optLong as a
            // long id, which becomes 0 if the value is not numeric.
            result.setItemId(json.optString("id"));
            result.setMenuitem(json.optString("menuitem"));
            result.setCategory(json.optString("category"));
            result.setOrder_type(json.optString("order_type"));
            result.setPrice(json.optDouble("price"));
            // total_price arrives as a number and is stored in string form, so 12.5 becomes
            // "12.5"; a missing key gives optDouble's NaN, stored as "NaN".
            result.setTotalCost(String.valueOf(json.optDouble("total_price")));
            result.setOpts_price(json.optInt("opts_price"));
            result.setIncl_options_price(json.optInt("incl_options_price"));
            result.setSize(json.optString("size"));
            result.setBaseCost(json.optString("base_price"));
            JSONArray jsonArrays = json.optJSONArray("options");
            List<Choice> choices = new ArrayList<>();
            if (jsonArrays != null && jsonArrays.length() > 0) {
                for (int i = 0; i < jsonArrays.length(); i++) {
                    choices.add(ChoiceJSON.fromJSON(jsonArrays.optJSONObject(i)));
                }
            }
            result.setChoices(choices);
            result.setCustomData(json.optString("customdata"));
            result.setId(json.optLong("id"));
            result.setName(json.optString("name"));
            result.setProductId(json.optLong("productId"));
            result.setQuantity(json.optLong("quantity"));
            result.setRecipient(json.optString("recipient"));
            // Under this provider, special instructions come from notes; the default branch reads
            // specialinstructions.
            result.setSpecialInstructions(json.optString("notes"));
            result.setAlcoholContent(json.optBoolean("alcohol"));
            result.setCombo_id(json.optString("combo_id"));
            result.setSlot_index(json.optString("slot_index"));
        }
        //endregion
        //region Xpedient
        else {
            // In the default branch, totalcost is kept as the raw string, whereas the OPENDINING
            // branch converts a number.
            result.setBaseCost(json.optString("baseCost"));
            JSONArray jsonArrays = json.optJSONArray("choices");
            List<Choice> choices = new ArrayList<>();
            if (jsonArrays != null && jsonArrays.length() > 0) {
                for (int i = 0; i < jsonArrays.length(); i++) {
                    choices.add(ChoiceJSON.fromJSON(jsonArrays.optJSONObject(i)));
                }
            }
            result.setChoices(choices);
            result.setCustomData(json.optString("customdata"));
            result.setId(json.optLong("id"));
            result.setName(json.optString("name"));
            result.setProductId(json.optLong("productId"));
            result.setQuantity(json.optLong("quantity"));
            result.setRecipient(json.optString("recipient"));
            result.setSpecialInstructions(json.optString("specialinstructions"));
            result.setTotalCost(json.optString("totalcost"));
        }
        //endregion
        return result;
    }
}
