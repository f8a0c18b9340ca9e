/*
 * Holds two independent, Java-serializable flags for a category group, auto-expand and enabled;
 * both are false until set, and nothing here reads or combines them.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

public class CategoryGroup implements Serializable {

    boolean isAutoExpand, isEnabled;

    public boolean isAutoExpand() {
        return isAutoExpand;
    }

    public void setAutoExpand(boolean autoExpand) {
        isAutoExpand = autoExpand;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
