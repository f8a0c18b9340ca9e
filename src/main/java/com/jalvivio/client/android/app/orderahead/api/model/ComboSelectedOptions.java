/*
 * Records one chosen combo item: the slot, group and child positions that locate it, the item's
 * name, id, size and price, its special instructions, whether a side was picked, and a list of
 * ComboOptionValue entries, one per selected option. Both the outer and the nested class are
 * serializable beans without logic. The outer object holds its option list by reference.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

public class ComboSelectedOptions implements Serializable {

    /**
     * Positions are longs that default to 0, so an unset position cannot be told apart from the
     * first group, child or slot.
     */
    private long groupPosition, childPosition, slotPosition;
    private String itemName, itemId, size;
    /**
     * itemPrice is a double that defaults to 0.0; option prices live in each ComboOptionValue, and
     * nothing here adds them into this price.
     */
    private double itemPrice;
    /**
     * Serializing this object also serializes this list and each ComboOptionValue in it. The
     * nested class implements Serializable for that reason, but the list implementation must be
     * serializable too.
     */
    private List<ComboOptionValue> selectedOptions;
    private String specialInstructions;
    private boolean isSideSelected;

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public long getSlotPosition() {
        return slotPosition;
    }

    public void setSlotPosition(long slotPosition) {
        this.slotPosition = slotPosition;
    }

    public long getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(long groupPosition) {
        this.groupPosition = groupPosition;
    }

    public long getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(long childPosition) {
        this.childPosition = childPosition;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public List<ComboOptionValue> getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(List<ComboOptionValue> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public boolean isSideSelected() {
        return isSideSelected;
    }

    public void setSideSelected(boolean sideSelected) {
        isSideSelected = sideSelected;
    }

    /**
     * Being a static nested class, a ComboOptionValue holds no reference to an outer
     * ComboSelectedOptions and can be created and serialized on its own.
     */
    public static class ComboOptionValue implements Serializable {
        /**
         * Every option attribute, including level and the doubling value, is kept as a String;
         * only optionPrice is numeric, defaulting to 0.0.
         */
        private String optionKey, optionQuantityKey, optionValue, categoryType, level, pizzaDoublingValue;
        private double optionPrice;

        public String getCategoryType() {
            return categoryType;
        }

        public void setCategoryType(String categoryType) {
            this.categoryType = categoryType;
        }

        public double getOptionPrice() {
            return optionPrice;
        }

        public void setOptionPrice(double optionPrice) {
            this.optionPrice = optionPrice;
        }

        public String getOptionKey() {
            return optionKey;
        }

        public void setOptionKey(String optionKey) {
            this.optionKey = optionKey;
        }

        public String getOptionQuantityKey() {
            return optionQuantityKey;
        }

        public void setOptionQuantityKey(String optionQuantityKey) {
            this.optionQuantityKey = optionQuantityKey;
        }

        public String getOptionValue() {
            return optionValue;
        }

        public void setOptionValue(String optionValue) {
            this.optionValue = optionValue;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getPizzaDoublingValue() {
            return pizzaDoublingValue;
        }

        public void setPizzaDoublingValue(String pizzaDoublingValue) {
            this.pizzaDoublingValue = pizzaDoublingValue;
        }

    }
}
