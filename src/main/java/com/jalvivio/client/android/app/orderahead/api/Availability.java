package com.jalvivio.client.android.app.orderahead.api;

/**
 * When a menu item or option can be ordered: from startDate to endDate, now, or always.
 */
public class Availability extends com.jalvivio.client.android.app.orderahead.api.model.Availability {

    /**
     * The argument order is start, now, description, always, end, exactly as the model's
     * constructor takes them.
     */
    public Availability(String startDate, Boolean now, String description, Boolean always, String endDate) {
        super(startDate, now, description, always, endDate);
    }
}
