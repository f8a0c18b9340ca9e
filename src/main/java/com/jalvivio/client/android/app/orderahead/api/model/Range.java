package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * An open range of a restaurant calendar.
 */
public class Range implements java.io.Serializable {

    private String end;
    private String start;

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }
}
