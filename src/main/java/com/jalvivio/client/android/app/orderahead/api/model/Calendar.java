package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A restaurant calendar of one type (business, delivery, ...) with its open ranges.
 */
public class Calendar implements Serializable {

    /**
     * The class has no setters, so ranges and type stay null unless something outside this class
     * fills them.
     */
    private List<Range> ranges;
    private String type;

    /**
     * This returns the held list itself, so a caller's changes alter this calendar.
     */
    public List<Range> getRanges() {
        return ranges;
    }

    public String getType() {
        return type;
    }
}
