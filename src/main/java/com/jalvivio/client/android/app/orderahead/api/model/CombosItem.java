/*
 * Maps a combo summary's JSON through Gson: the cost, name, description and prices keys fill the
 * String fields beside them, and toString prints them back under those keys. prices is a single
 * String rather than a list, so the JSON must supply a string or number there. An array or object
 * at that key makes Gson fail.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

public class CombosItem {

    @SerializedName("cost")
    private String cost;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("prices")
    private String prices;

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCost() {
        return cost;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }

    public String getPrices() {
        return prices;
    }

    @Override
    public String toString() {
        return
                "CombosItem{" +
                        "cost = '" + cost + '\'' +
                        ",name = '" + name + '\'' +
                        ",description = '" + description + '\'' +
                        ",prices = '" + prices + '\'' +
                        "}";
    }
}
