/*
 * Mutable, Serializable holder of one saved card's details, each held as a String with a plain
 * getter and setter and none checked or converted here.
 */
package com.jalvivio.client.android.app.orderahead.api;

import java.io.Serializable;

/**
 * A card saved with the card vault for Open Dining payment.
 */
public class CardsOpenDining implements Serializable {

    /**
     * Digits are kept as text, so leading zeros are not lost.
     */
    private String digits;
    /**
     * Month and year are separate strings; nothing here combines or validates them as an expiry.
     */
    private String month;
    private String token;
    private String type;
    private String year;
    private String zip;

    public String getDigits() {
        return digits;
    }

    public String getMonth() {
        return month;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public String getZip() {
        return zip;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setToken(String token) {
        this.token = token;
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
