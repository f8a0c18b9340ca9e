/*
 * Builds an Availability from one JSON object by reading five keys through the JSONUtil helpers.
 * The values are passed by position, so the order must match the constructor's parameters.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Availability;

import org.json.JSONObject;

public class AvailabilityJSON {

    private static final String ALWAYS = "always";
    private static final String DESCRIPTION = "description";
    private static final String END_DATE = "enddate";
    private static final String NOW = "now";
    private static final String START_DATE = "startdate";

    public static Availability fromJSON(JSONObject jsonobject) {
        return new Availability(JSONUtil.optString(jsonobject, START_DATE), JSONUtil.optBoolean(jsonobject, NOW), JSONUtil.optString(jsonobject, DESCRIPTION), JSONUtil.optBoolean(jsonobject, ALWAYS), JSONUtil.optString(jsonobject, END_DATE));
    }
}
