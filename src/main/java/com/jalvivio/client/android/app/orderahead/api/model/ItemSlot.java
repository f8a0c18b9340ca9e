/*
 * Holds one slot of a combo as a mutable bean: its name, description, base price, how many items
 * it takes, where it sits among the slots, and the combo items offered in it. Callers fill it
 * through the setters and read it back through the getters.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A slot of a combo: how many items it takes and the items it offers.
 */
public class ItemSlot implements Serializable {

    /**
     * Kept as text, while the price next to it is a double. Only a setter exists for it here.
     */
    private String amount;
    private double basePrice;
    /**
     * Stored and returned as the same list reference, so changes a caller makes to the returned
     * list show up in this slot.
     */
    private List<ComboItem> comboItem;
    private String description;
    /**
     * Both flags default to false until their setters are called.
     */
    private boolean dividerEnabled;
    private boolean duplicateValue;
    private String name;
    /**
     * A long, while the slot position is an int; both default to 0 on a new instance.
     */
    private long quantity;
    private int slotPosition;

    public double getBasePrice() {
        return basePrice;
    }

    public List<ComboItem> getComboItem() {
        return comboItem;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public long getQuantity() {
        return quantity;
    }

    public int getSlotPosition() {
        return slotPosition;
    }

    public boolean isDividerEnabled() {
        return dividerEnabled;
    }

    public boolean isDuplicateValue() {
        return duplicateValue;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public void setComboItem(List<ComboItem> comboItem) {
        this.comboItem = comboItem;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDividerEnabled(boolean dividerEnabled) {
        this.dividerEnabled = dividerEnabled;
    }

    public void setDuplicateValue(boolean duplicateValue) {
        this.duplicateValue = duplicateValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public void setSlotPosition(int slotPosition) {
        this.slotPosition = slotPosition;
    }
}
