/*
 * Converts option choices between JSON and Choice models. fromJSON reads either the MM provider's
 * key set or, for every other provider, a key set that includes a customfields array parsed by
 * basketCustomFieldsFromJSON. toJSON writes the non-MM keys back and serialises the custom fields
 * with basketCustomFieldsToJSON, so both custom-field helpers use the same fieldid and value keys.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.BasketCustomField;
import com.jalvivio.client.android.app.orderahead.api.model.Choice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles updating the fields and values of a Choice object with JSON
 */
public class ChoiceJSON
{
    /**
     * The branch is chosen from the ApiProvider singleton at call time, so the mapping depends on
     * global state as well as on json.
     */
    public static Choice fromJSON(JSONObject json)
    {
        Choice choice = new Choice();

        if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
            choice.setUpCharge(json.optInt("upCharge"));
            choice.setId(json.optString("itemId"));
            choice.setNote(json.optString("note"));
            choice.setCouponDiscount(json.optInt("couponDiscount"));
            choice.setName(json.optString("itemName"));
            // quantity is read as a string in both branches, so a numeric quantity such as 2
            // becomes "2".
            choice.setQuantity(json.optString("quantity"));
            choice.setOrderDiscount(json.optInt("orderDiscount"));
            choice.setItemDiscount(json.optInt("itemDiscount"));
            choice.setDiscountType(json.optInt("discountType"));

            JSONArray jsonArrays = json.optJSONArray("items");
            List<Choice> choices = new ArrayList<>();
            if (jsonArrays != null && jsonArrays.length() > 0) {
                for (int i = 0; i < jsonArrays.length(); i++) {
                    choices.add(ChoiceJSON.fromJSON(jsonArrays.optJSONObject(i)));
                }
            }
        } else {
            choice.setId(json.optString("id"));
            choice.setName(json.optString("name"));
            // A parsed non-MM choice always gets a non-null custom field list, even when the array
            // is absent or empty.
            List<BasketCustomField> basketCustomFields = new ArrayList<>();
            JSONArray basketCustomFieldsJsonArray = json.optJSONArray("customfields");
            if (basketCustomFieldsJsonArray != null && basketCustomFieldsJsonArray.length() > 0) {
                for (int i = 0; i < basketCustomFieldsJsonArray.length(); i++) {
                    basketCustomFields.add(basketCustomFieldsFromJSON(basketCustomFieldsJsonArray.optJSONObject(i)));
                }
            }
            choice.setBasketCustomFields(basketCustomFields);
            choice.setCost(json.optString("cost"));
            choice.setIndent(json.optString("indent"));
            choice.setMetric(json.optString("metric"));
            choice.setOptionId(json.optString("optionid"));
            choice.setQuantity(json.optString("quantity"));

            choice.setPrice(json.optString("price"));
            choice.setLevel(json.optString("level"));
            // The short key o is read as a long level group; a missing or non-numeric value gives
            // 0.
            choice.setLevelGroup(json.optLong("o"));
            choice.setGroupName(json.optString("group_name"));
            choice.setOptionName(json.optString("option_name"));
        }
        return choice;
    }

    /**
     * Writes only id, optionid, name, metric, indent, cost and customfields. putOpt skips a key
     * whose value is null, so unset fields are left out rather than written as JSON null.
     */
    public static JSONObject toJSON(Choice choice) throws JSONException
    {
        JSONObject json = new JSONObject();
        json.putOpt("id", choice.getId());
        json.putOpt("optionid", choice.getOptionId());
        json.putOpt("name", choice.getName());
        json.putOpt("metric", choice.getMetric());
        json.putOpt("indent", choice.getIndent());
        json.putOpt("cost", choice.getCost());

        JSONArray jsonArrays = new JSONArray();
        // Each element is cast to BasketCustomField, so the list must hold only that type.
        for (int i = 0; i < choice.getBasketCustomFields().size(); i++) {
            jsonArrays.put(basketCustomFieldsToJSON((BasketCustomField) choice.getBasketCustomFields().get(i)));
        }
        json.putOpt("customfields", jsonArrays);
        return json;
    }

    /**
     * Reads one custom field; a missing key becomes an empty string.
     */
    public static BasketCustomField basketCustomFieldsFromJSON(JSONObject json)
    {
        BasketCustomField object = new BasketCustomField();
        object.setFieldId(json.optString("fieldid"));
        object.setValue(json.optString("value"));
        return object;
    }

    public static JSONObject basketCustomFieldsToJSON(BasketCustomField basketCustomField) throws JSONException
    {
        JSONObject json = new JSONObject();
        json.putOpt("fieldid", basketCustomField.getFieldId());
        json.putOpt("value", basketCustomField.getValue());
        return json;
    }
}
