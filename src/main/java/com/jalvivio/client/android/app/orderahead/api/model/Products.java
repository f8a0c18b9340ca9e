/*
 * Holds one ordered item's name, quantity, special instructions and total cost, filled only
 * through its setters; there are no getters, and because it is Serializable, Java serialization
 * can write it out whole.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A product of an order.
 */
public class Products implements Serializable {

    private String name;
    private long quantity;
    private String specialInstructions;
    private double totalCost;

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }
}
