/*
 * Holds one chosen option line of a basket product. It keeps display data such as name, group,
 * level and indent, money values as text, and discount figures as ints. Readers use the getters
 * for the display and price values. The discount, note and up-charge values can only be set.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A chosen option of a basket product.
 */
public class Choice implements Serializable {

    /**
     * Typed against the api-package BasketCustomField, the superclass of the model one, so lists
     * of either class can be stored; the wildcard stops elements being added through this field.
     */
    private List<? extends com.jalvivio.client.android.app.orderahead.api.BasketCustomField> basketCustomFields;
    /**
     * Cost, price and quantity are text, so callers must parse them before doing arithmetic.
     */
    private String cost;
    /**
     * The coupon, item and order discounts, the discount type and the up-charge are whole numbers,
     * so amounts with cents cannot be held in them. None of them has a getter in this class.
     */
    private int couponDiscount;
    private int discountType;
    private String groupName;
    private String id;
    /**
     * Kept as text, as given by setIndent.
     */
    private String indent;
    private int itemDiscount;
    private String level;
    /**
     * The only long field here; it is 0 when it is never set.
     */
    private long levelGroup;
    private String metric;
    private String name;
    /**
     * Note can only be set: the class has no getter for it.
     */
    private String note;
    private String optionId;
    private String optionName;
    private int orderDiscount;
    private String price;
    private String quantity;
    private int upCharge;

    /**
     * Returns the stored list itself, so changes to that list show through this object.
     */
    public List<? extends com.jalvivio.client.android.app.orderahead.api.BasketCustomField> getBasketCustomFields() {
        return basketCustomFields;
    }

    public String getCost() {
        return cost;
    }

    public String getId() {
        return id;
    }

    public String getIndent() {
        return indent;
    }

    public String getLevel() {
        return level;
    }

    public long getLevelGroup() {
        return levelGroup;
    }

    public String getMetric() {
        return metric;
    }

    public String getName() {
        return name;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setBasketCustomFields(List<? extends com.jalvivio.client.android.app.orderahead.api.BasketCustomField> basketCustomFields) {
        this.basketCustomFields = basketCustomFields;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCouponDiscount(int couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public void setItemDiscount(int itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelGroup(long levelGroup) {
        this.levelGroup = levelGroup;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setOrderDiscount(int orderDiscount) {
        this.orderDiscount = orderDiscount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUpCharge(int upCharge) {
        this.upCharge = upCharge;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOptionName() {
        return optionName;
    }
}
