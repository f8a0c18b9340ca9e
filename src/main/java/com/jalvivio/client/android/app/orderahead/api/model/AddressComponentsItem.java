package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One part of a geocoded address (its short name and types), as Gson reads the geocoding reply.
 */
public class AddressComponentsItem implements Serializable {

    /**
     * Gson fills these fields by reflection using the JSON names, so no setters are needed.
     */
    @SerializedName("short_name")
    private String shortName;
    /**
     * Stays null when the reply has no "types" key.
     */
    @SerializedName("types")
    private List<String> types;

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
