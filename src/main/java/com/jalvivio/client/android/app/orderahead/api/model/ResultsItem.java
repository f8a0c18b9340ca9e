package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One result of the geocoding reply: the parts of its address.
 */
public class ResultsItem implements Serializable {

    /**
     * Binds the JSON key address_components to a camel-case field; the field stays null when the
     * key is absent.
     */
    @SerializedName("address_components")
    private List<AddressComponentsItem> addressComponents;

    public List<AddressComponentsItem> getAddressComponents() {
        return addressComponents;
    }
}
