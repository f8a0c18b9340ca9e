package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * An open range of a restaurant calendar.
 */
public class Range implements Serializable {

    /**
     * Both ends are text, stored as given; nothing here orders start before end.
     */
    private String end;
    private String start;

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }
}
