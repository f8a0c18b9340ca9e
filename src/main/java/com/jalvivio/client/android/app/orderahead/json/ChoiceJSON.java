/*
 * Converts basket choices between JSON and Choice objects, including their custom fields, with a
 * helper pair for each single custom field. Every scalar is kept as a string.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.BasketCustomField;
import com.jalvivio.client.android.app.orderahead.api.Choice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceJSON {

    /**
     * Missing keys come back as "" through optString, including numeric-looking values such as
     * cost and quantity.
     */
    public static Choice fromJSON(JSONObject jsonObject) {
        Choice choice = new Choice();
        choice.setId(jsonObject.optString("id"));
        choice.setName(jsonObject.optString("name"));
        List<BasketCustomField> customFieldsList = new ArrayList<>();
        JSONArray customFieldArray = jsonObject.optJSONArray("customfields");
        // A missing or empty "customfields" array still leaves an empty list, so toJSON can
        // iterate it.
        if (customFieldArray != null && customFieldArray.length() > 0) {
            for (int i = 0; i < customFieldArray.length(); i++) {
                BasketCustomField basketCustomField = basketCustomFieldsFromJSON(customFieldArray.optJSONObject(i));
                customFieldsList.add(basketCustomField);
            }
        }
        choice.setBasketCustomFields(customFieldsList);
        choice.setCost(jsonObject.optString("cost"));
        choice.setIndent(jsonObject.optString("indent"));
        choice.setMetric(jsonObject.optString("metric"));
        choice.setOptionId(jsonObject.optString("optionid"));
        choice.setQuantity(jsonObject.optString("quantity"));

        return choice;
    }

    /**
     * putOpt silently skips null values, so a null getter result leaves that key out instead of
     * writing a JSON null. Only id, optionid, name, metric, indent, cost and customfields are
     * written, and quantity is not.
     */
    public static JSONObject toJSON(Choice choice) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("id", choice.getId());
        jsonObject.putOpt("optionid", choice.getOptionId());
        jsonObject.putOpt("name", choice.getName());
        jsonObject.putOpt("metric", choice.getMetric());
        jsonObject.putOpt("indent", choice.getIndent());
        jsonObject.putOpt("cost", choice.getCost());

        JSONArray array = new JSONArray();

        // getBasketCustomFields() must not be null; objects from fromJSON always have a list set.
        for (int i = 0; i < choice.getBasketCustomFields().size(); i++) {
            JSONObject customFieldJSONObj = basketCustomFieldsToJSON(choice.getBasketCustomFields().get(i));
            array.put(customFieldJSONObj);
        }

        // Always written, even as an empty array, because the array object itself is never null.
        jsonObject.putOpt("customfields", array);

        return jsonObject;
    }

    /**
     * Missing fieldid or value becomes "".
     */
    public static BasketCustomField basketCustomFieldsFromJSON(JSONObject jsonObject) {
        BasketCustomField customField = new BasketCustomField();

        customField.setFieldId(jsonObject.optString("fieldid"));
        customField.setValue(jsonObject.optString("value"));

        return customField;
    }

    /**
     * Null values are skipped by putOpt, so a field without a value is written with only
     * "fieldid".
     */
    public static JSONObject basketCustomFieldsToJSON(BasketCustomField customField) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("fieldid", customField.getFieldId());
        jsonObject.putOpt("value", customField.getValue());

        return jsonObject;
    }
}
