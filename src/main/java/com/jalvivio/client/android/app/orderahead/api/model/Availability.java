package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * When a menu item or option can be ordered: from startDate to endDate, now, or always.
 */
public class Availability implements Serializable {

    private boolean always;
    private String startDate;
    private boolean now;
    private String description;
    private String endDate;

    /**
     * A new object starts with every flag false and every string null.
     */
    public Availability() {
    }

    public Availability(String startDate, Boolean now, String description, Boolean always, String endDate) {
        this.startDate = startDate;
        // A null Boolean reads as false here instead of failing on unboxing.
        this.now = now != null && now;
        this.description = description;
        this.always = always != null && always;
        this.endDate = endDate;
    }

    public boolean isAlways() {
        return always;
    }

    public void setAlways(boolean always) {
        this.always = always;
    }
}
