/*
 * One option group of a combo item, holding its name and its ComboOption entries. It also has
 * flags for ordering and multiple selection, a category and a tz value. Only the name and the
 * options can be read back.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * An option group of a combo item.
 */
public class ComboOptionGroup implements Serializable {

    private boolean canOrder;
    private String category;
    /**
     * Returned as stored by getComboOption, so changes made through the returned list reach this
     * group.
     */
    private List<ComboOption> comboOption;
    /**
     * Set-only flag: the class has no getter for it.
     */
    private boolean multiSelect;
    private String name;
    /**
     * Kept as plain text.
     */
    private String tz;

    public void setCanOrder(boolean canOrder) {
        this.canOrder = canOrder;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setComboOption(List<ComboOption> comboOption) {
        this.comboOption = comboOption;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getName() {
        return name;
    }

    public List<ComboOption> getComboOption() {
        return comboOption;
    }
}
