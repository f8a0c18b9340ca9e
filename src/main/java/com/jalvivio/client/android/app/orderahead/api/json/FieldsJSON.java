/*
 * Turns the "fields" array of a JSON object into a list of Fields, one per element and in array
 * order. The key set depends on the provider that the ApiProvider singleton reports, which is
 * checked again for each element. The OpenDining branch reads form-style keys and turns the
 * options array into strings with Gson. The other branch reads label, mandatory flag, length
 * limits and type.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.Fields;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsJSON {

    /**
     * Used to parse Fields from JSONObject
     *
     * @param jsonObj
     *         JSONObject
     *
     * @return All Fields from JSONObject
     */

    public static List<Fields> fromJSON(JSONObject jsonObj) {
        List<Fields> fieldsArrayList = new ArrayList<Fields>();
        JSONArray fieldsArray = jsonObj.optJSONArray(FIELDS);
        for (int i = 0; i < fieldsArray.length(); i++) {
            JSONObject fieldsObj = fieldsArray.optJSONObject(i);
            Fields fields = new Fields();
            // Both branches add the built object to the list, so the result always has one entry
            // per array element whichever provider is active.
            if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
                fields.setName(fieldsObj.optString(NAME));
                fields.setValue(fieldsObj.optString(VALUE));
                fields.setHelp_text(fieldsObj.optString(HELP_TEXT));
                fields.setOrder_type(fieldsObj.optString(ORDER_TYPE));
                fields.setForm_name(fieldsObj.optString(FORM_NAME));
                // optInt gives 0 when "character_limit" is missing or not numeric, so 0 stands for
                // both no limit and unknown.
                fields.setCharacter_limit(fieldsObj.optInt(CHARACTER_LIMIT));
                fields.setRequired(fieldsObj.optBoolean(REQUIRED));
                fields.setDefault_option(fieldsObj.optString(DEFAULT_OPTION));

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type List<String>, so Gson
                // builds a list of strings rather than raw objects; e.g. ["Small","Large"] becomes
                // a two-element list.
                Type typeList = new TypeToken<List<String>>() {
                }.getType();
                // Gson turns the options array into a List<String>; if "options" is absent,
                // optJSONArray returns null and the options are left unset.
                JSONArray optionsArray = fieldsObj.optJSONArray(OPTIONS);
                if (optionsArray != null) {
                    fields.setOptions((List<String>) gson.fromJson(optionsArray.toString(), typeList));
                }
                fieldsArrayList.add(fields);
            } else {
                //parsing fields data
                fields.setMandatory(fieldsObj.optBoolean(IS_MANDATORY));
                fields.setLabel(fieldsObj.optString(LABEL));
                // optLong gives 0 for a missing "maxlength" or "minlength", so an absent limit and
                // a limit of zero look the same.
                fields.setMaxLength(fieldsObj.optLong(MAX_LENGTH));
                fields.setMinLength(fieldsObj.optLong(MIN_LENGTH));
                fields.setName(fieldsObj.optString(NAME));
                fields.setType(fieldsObj.optString(TYPE));
                fieldsArrayList.add(fields);
            }
        }
        return fieldsArrayList;
    }

    /**
     * Key names read from each element; FIELDS names the enclosing array on the object passed to
     * fromJSON.
     */
    public static final String FIELDS = "fields";
    public static final String IS_MANDATORY = "isMandatory";
    public static final String LABEL = "label";
    public static final String MAX_LENGTH = "maxlength";
    public static final String MIN_LENGTH = "minlength";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String VALUE = "value";
    public static final String ORDER_TYPE = "order_type";
    public static final String REQUIRED = "required";
    public static final String HELP_TEXT = "help_text";
    public static final String FORM_NAME = "form_name";
    public static final String CHARACTER_LIMIT = "character_limit";
    public static final String DEFAULT_OPTION = "default_option";
    public static final String OPTIONS = "options";

}
