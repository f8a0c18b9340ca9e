/*
 * Holds the card details an order was paid with, filled only through setters. Month, year and zip
 * are kept as text, so any leading zeros stay as given.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * The card an order was paid with.
 */
public class Card implements Serializable {

    private String digits;
    private String month;
    private String token;
    /**
     * The underscore name carries through to setToken_type, so property-based mappers use
     * "token_type".
     */
    private String token_type;
    private String type;
    private String year;
    private String zip;

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
