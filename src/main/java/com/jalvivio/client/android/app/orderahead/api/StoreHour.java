/*
 * Serializable set of opening hours made of a label, a type and a list of ranges, written through
 * setters only.
 */
package com.jalvivio.client.android.app.orderahead.api;

import java.io.Serializable;
import java.util.List;

/**
 * The opening hours of a store of one type.
 */
public class StoreHour implements Serializable {

    private String label;
    /**
     * The wildcard lets setRange take a list of StoreHourRange or of any subclass of it.
     */
    private List<? extends StoreHourRange> range;
    private String type;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRange(List<? extends StoreHourRange> range) {
        this.range = range;
    }

    public void setType(String type) {
        this.type = type;
    }
}
