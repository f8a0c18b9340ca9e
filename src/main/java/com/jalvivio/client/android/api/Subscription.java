/*
 * Serializable bean describing a subscription option: an accepts-enrollees flag, code, label,
 * price and periodic type strings, and two ints for the minimum redemption interval and number of
 * periods. The primitives default to false and 0 until set, so an unset interval cannot be told
 * apart from a real 0.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class Subscription implements Serializable{

    private static final long serialVersionUID = 966011153892603300L;
    
    private boolean isAcceptEnrollees;
    /**
     * These field names carry a str prefix, so their accessors are getStrCode, getStrLabel and
     * getStrPrice rather than unprefixed names.
     */
    private String strCode, strLabel, strPrice, periodicType;
    private int minRedemptionInterval, numberOfPeriod;
    
    public boolean isAcceptEnrollees() {
        return isAcceptEnrollees;
    }
    
    public void setAcceptEnrollees(boolean isAcceptEnrollees) {
        this.isAcceptEnrollees = isAcceptEnrollees;
    }
    
    public String getStrCode() {
        return strCode;
    }
    
    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }
    
    public String getStrLabel() {
        return strLabel;
    }
    
    public void setStrLabel(String strLabel) {
        this.strLabel = strLabel;
    }
    
    public int getMinRedemptionInterval() {
        return minRedemptionInterval;
    }
    
    public void setMinRedemptionInterval(int minRedemptionInterval) {
        this.minRedemptionInterval = minRedemptionInterval;
    }
    
    public int getNumberOfPeriod() {
        return numberOfPeriod;
    }
    
    public void setNumberOfPeriod(int numberOfPeriod) {
        this.numberOfPeriod = numberOfPeriod;
    }
    
    public String getPeriodicType() {
        return periodicType;
    }
    
    public void setPeriodicType(String periodicType) {
        this.periodicType = periodicType;
    }
    
    public String getStrPrice() {
        return strPrice;
    }
    
    public void setStrPrice(String strPrice) {
        this.strPrice = strPrice;
    }
    
}
