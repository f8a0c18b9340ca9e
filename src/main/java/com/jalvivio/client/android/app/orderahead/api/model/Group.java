package com.jalvivio.client.android.app.orderahead.api.model;

import java.util.List;

/**
 * A group of suggested items.
 */
public class Group implements java.io.Serializable {

    private List<Item> groupItems;

    public List<Item> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<Item> groupItems) {
        this.groupItems = groupItems;
    }
}
