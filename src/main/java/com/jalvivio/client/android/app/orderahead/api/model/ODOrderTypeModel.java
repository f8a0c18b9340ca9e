/*
 * Holds one order type offered to the user, with its name, position index and whether it is
 * selected.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * An Open Dining order type the user can choose.
 */
public class ODOrderTypeModel implements Serializable {

    /**
     * The only field with a setter. The name and index are fixed by the constructor.
     */
    private boolean selected;
    private String orderTypeName;
    private int index;

    /**
     * The index is stored, but this class exposes no getter for it.
     */
    public ODOrderTypeModel(String orderTypeName, int index, boolean selected) {
        this.orderTypeName = orderTypeName;
        this.index = index;
        this.selected = selected;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
