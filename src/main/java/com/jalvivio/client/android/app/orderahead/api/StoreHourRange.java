/*
 * Serializable record of one weekday with its start and end, all three held as unparsed strings
 * with a getter and a setter each.
 */
package com.jalvivio.client.android.app.orderahead.api;

import java.io.Serializable;

/**
 * An opening range of a store day.
 */
public class StoreHourRange implements Serializable {

    private String end;
    private String start;
    private String weekday;

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
}
