/*
 * Holds one card for an order, with all values set once through the constructor. Only the digits
 * and token can be read back.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A card for an Open Dining order.
 */
public class ODCards implements Serializable {

    private String digits;
    private String token;
    private String type;
    /**
     * Only the constructor assigns these fields. No setters exist, so the values stay as given.
     */
    private int year;
    private int month;
    private String zip;

    /**
     * Year comes before month in the parameter list. Both are ints, so the compiler cannot catch a
     * swapped pair.
     */
    public ODCards(String type, String digits, int year, int month, String zip, String token) {
        this.type = type;
        this.digits = digits;
        this.year = year;
        this.month = month;
        this.zip = zip;
        this.token = token;
    }

    public String getDigits() {
        return digits;
    }

    public String getToken() {
        return token;
    }
}
