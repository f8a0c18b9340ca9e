/*
 * Holds one chosen option value of an item, with its name, level, doubling option, pizza side and
 * quantity. The last four qualify the named option.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * One chosen option value of an Open Dining item.
 */
public class OdOrderValues implements Serializable {

    /**
     * The three qualifiers are free-form strings. Nothing here restricts them to a fixed set, and
     * each stays null until set.
     */
    private String doublingOption;
    private String level;
    private String name;
    private String pizzaSide;
    /**
     * Defaults to 0 until setQuantity is called.
     */
    private int quantity;

    public String getDoublingOption() {
        return doublingOption;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPizzaSide() {
        return pizzaSide;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setDoublingOption(String doublingOption) {
        this.doublingOption = doublingOption;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPizzaSide(String pizzaSide) {
        this.pizzaSide = pizzaSide;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
