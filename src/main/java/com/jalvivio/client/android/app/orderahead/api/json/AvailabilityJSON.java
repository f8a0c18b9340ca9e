/*
 * Maps an availability JSON object, with its start and end dates, description and now/always
 * flags, onto a single Availability model through the JSONUtil helpers.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.Availability;

import org.json.JSONObject;

public class AvailabilityJSON
{
    private static final String START_DATE = "startdate";
    private static final String NOW = "now";
    private static final String DESCRIPTION = "description";
    private static final String ALWAYS = "always";
    private static final String END_DATE = "enddate";


    /**
     * Process a JSONObject into a Java Object.
     *
     * @param json the JSONObject to process
     * @return An Availability object
     */
    public static Availability fromJSON(JSONObject json)
    {
        String startDate = JSONUtil.optString(json, START_DATE);
        boolean now = JSONUtil.optBoolean(json, NOW);
        String description = JSONUtil.optString(json, DESCRIPTION);
        boolean always = JSONUtil.optBoolean(json, ALWAYS);
        String endDate = JSONUtil.optString(json, END_DATE);

        // Arguments go to the constructor by position, so their order must match the Availability
        // parameters: start date, now, description, always, end date.
        return new Availability(startDate, now, description, always, endDate);
    }
}
