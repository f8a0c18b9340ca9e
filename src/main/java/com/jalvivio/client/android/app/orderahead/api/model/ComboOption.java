/*
 * One choice within a combo option group: its name, its price as text, its size, and whether it is
 * the default or disabled.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * One option of a combo option group.
 */
public class ComboOption implements Serializable {

    /**
     * Named defaultValue because "default" is a Java keyword; isDefault and setDefault expose it
     * as "default".
     */
    private boolean defaultValue;
    /**
     * False unless it is set.
     */
    private boolean disabled;
    private String name;
    private String price;
    /**
     * Size can only be set: the class has no getter for it.
     */
    private String size;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isDefault() {
        return defaultValue;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDefault(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
