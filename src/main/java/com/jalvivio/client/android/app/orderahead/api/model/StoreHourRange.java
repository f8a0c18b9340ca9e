package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * An opening range of a store day.
 */
public class StoreHourRange implements java.io.Serializable {

    private String end;
    private String start;
    private String weekday;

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
