/*
 * Holds one discount applied to an item of an order: the coupon name, the discount as a double, an
 * id and the menu item it applies to.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A discount on one item of an order.
 */
public class ItemDiscount implements Serializable {

    private String couponName;
    private double discount;
    private String id;
    /**
     * Kept as text, not as a number.
     */
    private String menuItem;
    /**
     * Quantity can only be set: the class has no getter for it.
     */
    private int quantity;

    public String getCouponName() {
        return couponName;
    }

    public double getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public String getMenuItem() {
        return menuItem;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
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
