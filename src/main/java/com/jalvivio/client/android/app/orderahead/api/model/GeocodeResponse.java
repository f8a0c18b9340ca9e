/*
 * Top level of a geocoding reply, holding its list of results.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The geocoding reply, as Gson reads it.
 */
public class GeocodeResponse implements Serializable {

    /**
     * Maps the reply's "results" key onto this field.
     */
    @SerializedName("results")
    private List<ResultsItem> results;

    public List<ResultsItem> getResults() {
        return results;
    }
}
