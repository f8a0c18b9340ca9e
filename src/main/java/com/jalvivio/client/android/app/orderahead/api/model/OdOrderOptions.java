/*
 * Groups the chosen values of one option category of an item: a category, a key and the list of
 * chosen values.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * The chosen options of one option category of an Open Dining item.
 */
public class OdOrderOptions implements Serializable {

    private String category;
    private String key;
    /**
     * A list, even though the field and its accessors are named value. It is stored and returned
     * by reference.
     */
    private List<OdOrderValues> value;

    public String getCategory() {
        return category;
    }

    public String getKey() {
        return key;
    }

    public List<OdOrderValues> getValue() {
        return value;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(List<OdOrderValues> value) {
        this.value = value;
    }
}
