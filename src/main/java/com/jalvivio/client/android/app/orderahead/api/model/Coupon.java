/*
 * Holds a coupon on a basket or order. It keeps its amounts (discount, check discount, percent) as
 * doubles, the flat value as text, and per-item breakdowns in itemizedDiscounts. Readers can get
 * the id, name, discount, the itemized list and the item-level and store-discount flags. The other
 * fields can only be set.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A coupon of a basket or order.
 */
public class Coupon implements Serializable {

    private boolean active;
    private boolean autoApply;
    /**
     * Doubles, so sums of these amounts can pick up binary rounding, for example 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double checkDiscount;
    private String code;
    private double discount;
    /**
     * Kept as text, unlike the numeric discount and percent fields.
     */
    private String flat;
    private String id;
    /**
     * Read through isItemLevel alongside getItemizedDiscounts.
     */
    private boolean itemLevel;
    /**
     * Returned as stored, so changes to the returned list change this coupon.
     */
    private List<ItemizedDiscounts> itemizedDiscounts;
    private String name;
    private String orderType;
    /**
     * Held as a plain double, so nothing here fixes whether it is a fraction or a whole-number
     * percent.
     */
    private double percent;
    private String restaurant;
    /**
     * Read through isStoreDiscount; false unless set.
     */
    private boolean storeDiscount;

    public double getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public List<ItemizedDiscounts> getItemizedDiscounts() {
        return itemizedDiscounts;
    }

    public String getName() {
        return name;
    }

    public boolean isItemLevel() {
        return itemLevel;
    }

    public boolean isStoreDiscount() {
        return storeDiscount;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAutoApply(boolean autoApply) {
        this.autoApply = autoApply;
    }

    public void setCheckDiscount(double checkDiscount) {
        this.checkDiscount = checkDiscount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemLevel(boolean itemLevel) {
        this.itemLevel = itemLevel;
    }

    public void setItemizedDiscounts(List<ItemizedDiscounts> itemizedDiscounts) {
        this.itemizedDiscounts = itemizedDiscounts;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setRestaurant(String restaurant) {
        this.restaurant = restaurant;
    }

    public void setStoreDiscount(boolean storeDiscount) {
        this.storeDiscount = storeDiscount;
    }
}
