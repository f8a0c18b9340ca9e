package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.Levels;

import org.json.JSONObject;

/**
 * It serves as a Converter which provides the functionality to convert json object to java object.
 */
public class LevelsJSON {

    /**
     * Converts the provided json object to java object
     *
     * @param jsonObj
     *         json object which contains all the details in key value pairs
     *
     * @return Levels object which holds the details converted from json object
     */
    public static Levels fromJSON(JSONObject jsonObj) {
        Levels objLevels = new Levels();
        // Only the OpenDining provider fills in fields; for any other provider an empty Levels is
        // returned.
        if (ApiProvider.getInstance().isOpenDiningProvider()) {
            objLevels.setName(JSONUtil.optString(jsonObj, NAME));
            // Price is parsed as an integer, so decimal text such as "2.50" fails to parse and
            // becomes 0.
            objLevels.setPrice(JSONUtil.optInt(jsonObj, PRICE));
            objLevels.setPricemultiplier(JSONUtil.optInt(jsonObj, PRICE_MULTIPLIER));
            // Uses org.json optBoolean, so a missing is_default gives false, not null.
            objLevels.setDefault(jsonObj.optBoolean(IS_DEFAULT));
        }
        return objLevels;
    }

    private final static String NAME = "name";
    private final static String PRICE = "price";
    private final static String PRICE_MULTIPLIER = "price_multiplier";
    private final static String IS_DEFAULT = "is_default";

}
