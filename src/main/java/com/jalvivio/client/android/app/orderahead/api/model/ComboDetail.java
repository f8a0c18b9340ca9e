/*
 * Names one combo of an order and the combo item it refers to, as three plain text values.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A combo of an order.
 */
public class ComboDetail implements Serializable {

    /**
     * Kept apart from id, so a combo's own id and the id of its combo item can differ.
     */
    private String comboItemId;
    private String id;
    private String name;

    public String getComboItemId() {
        return comboItemId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setComboItemId(String comboItemId) {
        this.comboItemId = comboItemId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
