/*
 * Records how much one coupon discounts a menu item, as a plain Serializable bean with getters and
 * setters for the discount, an id, the menu item and the quantity.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * The discount of a coupon on one item.
 */
public class ItemizedDiscounts implements Serializable {

    /**
     * A double, and 0.0 until set.
     */
    private double discount;
    private String id;
    private String menuItem;
    /**
     * Defaults to 0 until setQuantity is called.
     */
    private int quantity;

    public double getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public String getMenuItem() {
        return menuItem;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuItem(String menuItem) {
        this.menuItem = menuItem;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
