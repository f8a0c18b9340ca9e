package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A named price of a menu item (e.g. a size).
 */
public class PriceTag implements Serializable {

    private String name;
    private double price;

    /**
     * Name and price are fixed once built, since the class has no setters.
     */
    public PriceTag(String name, double price) {
        this.name = name;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
