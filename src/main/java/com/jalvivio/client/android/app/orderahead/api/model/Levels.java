/*
 * Describes one level of a leveled option as a mutable bean: its name, whether it is the default,
 * a price and a price multiplier.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * One level (e.g. light, extra) of a leveled option.
 */
public class Levels implements Serializable {

    /**
     * Exposed as isDefault and setDefault, because default is a reserved word in Java.
     */
    private boolean defaultValue;
    private String name;
    /**
     * Both price fields are ints that default to 0.
     */
    private int price;
    private int pricemultiplier;

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return defaultValue;
    }

    public void setDefault(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPricemultiplier(int pricemultiplier) {
        this.pricemultiplier = pricemultiplier;
    }
}
