/*
 * Holds one order discount: its amount and price as doubles, and its code and description as text,
 * all written through setters.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A discount of an order.
 */
public class Discount implements Serializable {

    /**
     * Amount and price are separate doubles, and each is 0.0 until set.
     */
    private double amount;
    private String code;
    private String description;
    private double price;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
