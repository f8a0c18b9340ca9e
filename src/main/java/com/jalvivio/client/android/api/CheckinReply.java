/*
 * Serializable value object holding the card and store details returned by a check-in: the printed
 * and short card numbers, the store code and name, and an expiration time. Every field is a String
 * that is set and read through plain accessors with no validation, so any value that was never
 * supplied stays null.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The CheckinReply provides a reply with information.
 * 
 *
 */
public class CheckinReply implements Serializable {

    private static final long serialVersionUID = -5704970320742436675L;

    private String printedCardNumber;
    private String shortCardNumber; 
    private String storeCode;
    private String storeName;
    /**
     * Kept as raw text; this class does no date parsing or time-zone handling.
     */
    private String expirationTime;
    
    public String getPrintedCardNumber() {
        return printedCardNumber;
    }
    public void setPrintedCardNumber(String printedCardNumber) {
        this.printedCardNumber = printedCardNumber;
    }
    public String getShortCardNumber() {
        return shortCardNumber;
    }
    public String getExpirationTime() {
        return expirationTime;
    }
    public void setShortCardNumber(String shortCardNumber) {
        this.shortCardNumber = shortCardNumber;
    }
    public String getStoreCode() {
        return storeCode;
    }
    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }
    public String getStoreName() {
        return storeName;
    }
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

}
