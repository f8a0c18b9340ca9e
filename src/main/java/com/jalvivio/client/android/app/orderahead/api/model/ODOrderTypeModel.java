package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * An Open Dining order type the user can choose.
 */
public class ODOrderTypeModel implements java.io.Serializable {

    private boolean selected;
    private String orderTypeName;
    private int index;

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
