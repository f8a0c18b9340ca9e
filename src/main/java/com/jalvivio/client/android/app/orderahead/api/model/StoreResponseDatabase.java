/*
 * Groups a store id, a catering flag and the store's raw response as an org.json JSONArray, built
 * either empty and filled through setters or all at once through the three-argument constructor.
 * The setter for the flag is named setCateringEnabled to pair with isCateringEnabled.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import org.json.JSONArray;

public class StoreResponseDatabase {

    String storeId;
    boolean isCateringEnabled;
    JSONArray storeResponse;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public boolean isCateringEnabled() {
        return isCateringEnabled;
    }

    public void setCateringEnabled(boolean cateringEnabled) {
        isCateringEnabled = cateringEnabled;
    }

    public JSONArray getStoreResponse() {
        return storeResponse;
    }

    public void setStoreResponse(JSONArray storeResponse) {
        this.storeResponse = storeResponse;
    }

    public StoreResponseDatabase(){

    }

    public StoreResponseDatabase(String storeId, boolean isCateringEnabled, JSONArray storeResponse) {
        this.storeId = storeId;
        this.isCateringEnabled = isCateringEnabled;
        this.storeResponse = storeResponse;
    }
}
