package com.jalvivio.client.android.app.orderahead.helper;

/**
 * One entry of the catering details choice list (e.g. "Pick Up", "Delivery").
 */
public class CateringDetailsItemObjects {

    /**
     * There is no getter, so the name cannot be read outside the class.
     */
    private final String name;

    public CateringDetailsItemObjects(String name) {
        this.name = name;
    }
}
