/*
 * A suggested or reward item with an id, a name, a cost as text and quantity limits. The min and
 * max quantity can be read back. The short description and total quantity can only be set.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A suggested or reward item.
 */
public class Item implements Serializable {

    /**
     * Text, so callers parse it before doing arithmetic.
     */
    private String cost;
    private long id;
    /**
     * The min and max quantity are longs that read 0 when unset, so an unset maximum means 0, not
     * unlimited.
     */
    private long maxQuantity;
    private long minQuantity;
    private String name;
    /**
     * The spelling shortDescirption carries through to its setter name.
     */
    private String shortDescirption;
    private long totalQuantity;

    public String getCost() {
        return cost;
    }

    public long getId() {
        return id;
    }

    public long getMaxQuantity() {
        return maxQuantity;
    }

    public long getMinQuantity() {
        return minQuantity;
    }

    public String getName() {
        return name;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaxQuantity(long maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setMinQuantity(long minQuantity) {
        this.minQuantity = minQuantity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortDescirption(String shortDescirption) {
        this.shortDescirption = shortDescirption;
    }

    public void setTotalQuantity(long totalQuantity) {
        this.totalQuantity = totalQuantity;
    }
}
