/*
 * Groups suggested items in one list, which is stored and returned as is.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of suggested items.
 */
public class Group implements Serializable {

    private List<Item> groupItems;

    public List<Item> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<Item> groupItems) {
        this.groupItems = groupItems;
    }
}
