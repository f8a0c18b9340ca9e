/*
 * Describes one line to add to an Open Dining order: the menu item id, quantity, size, notes and
 * chosen options. The combo fields describe how the line joins a combo. Callers fill it through
 * setters before it is serialised or sent.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * An item as it is added to an Open Dining order: menu item, quantity, size, notes, options, combo.
 */
public class AddOdOrderItems implements Serializable {

    /**
     * Read through isComboAdd, so boolean-style property readers expose it as "comboAdd".
     */
    private boolean comboAdd;
    private String comboId;
    /**
     * Ids of the items picked for the combo, kept as strings in caller order.
     */
    private List<String> comboItems;
    private String id;
    /**
     * Can only be set here: the class has no getter for this flag.
     */
    private boolean itemEdit;
    private String notes;
    private List<OdOrderOptions> options;
    /**
     * Primitive int, so an object that is never given a quantity reports 0, not 1.
     */
    private int quantity;
    private String size;
    /**
     * Kept as text, not a number, so callers must convert it themselves if they do arithmetic on
     * it.
     */
    private String slotIndex;

    public String getComboId() {
        return comboId;
    }

    public List<String> getComboItems() {
        return comboItems;
    }

    public String getId() {
        return id;
    }

    public String getNotes() {
        return notes;
    }

    public List<OdOrderOptions> getOptions() {
        return options;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSize() {
        return size;
    }

    public String getSlotIndex() {
        return slotIndex;
    }

    public boolean isComboAdd() {
        return comboAdd;
    }

    public void setComboAdd(boolean comboAdd) {
        this.comboAdd = comboAdd;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public void setComboItems(List<String> comboItems) {
        this.comboItems = comboItems;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemEdit(boolean itemEdit) {
        this.itemEdit = itemEdit;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOptions(List<OdOrderOptions> options) {
        this.options = options;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSlotIndex(String slotIndex) {
        this.slotIndex = slotIndex;
    }
}
