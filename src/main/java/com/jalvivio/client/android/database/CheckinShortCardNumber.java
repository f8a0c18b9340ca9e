/*
 * Serializable record of a check-in card's printed and short numbers, store name, location code
 * and closing time. The pay-by-mobile flag is stored as an int and turned into a Boolean when it
 * is read. Fields are public and also reachable through setters and getters.
 */
package com.jalvivio.client.android.database;

import java.io.Serializable;
import java.util.Date;

public class CheckinShortCardNumber implements Serializable {

    private static final long serialVersionUID = -8903300188187009297L;

    public String printedCardNum;
    public String shortCardNum;
    public String storeName;
    public String locationCode;
    public Date closingTime;
    /**
     * Filled only by getIsPayByMobileActive; it stays null until that getter runs.
     */
    public Boolean paybymobileActive;
    public int isPayByMobileActive;

    /**
     * The int flag is stored as given; paybymobileActive is not set here.
     */
    public CheckinShortCardNumber(String printedCardNum, String locationCode, String shortCardNum, String storeName, Date closingTime, long distance, int payByMobileActive) {
        this.printedCardNum = printedCardNum;
        this.locationCode = locationCode;
        this.shortCardNum = shortCardNum;
        this.storeName = storeName;
        this.closingTime = closingTime;
        this.isPayByMobileActive = payByMobileActive;
    }

    public CheckinShortCardNumber() {

    }


    public void setPrintedCardNumber(String printedCardNum) {
        this.printedCardNum = printedCardNum;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setShortCardNumber(String shortCardNum) {
        this.shortCardNum = shortCardNum;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setClosingTime(Date date) {
        this.closingTime = date;
    }

    public void setIsPayByMobileActive(int isPayByMobileActive) {
        this.isPayByMobileActive = isPayByMobileActive;
    }


    public Date getClosingTime() {
        return this.closingTime;
    }

    public String getPrintedCardNumber() {
        return this.printedCardNum;
    }

    public String getShortCardNumber() {
        return this.shortCardNum;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public String getLocationCode() {
        return this.locationCode;
    }

    /**
     * Only 0 maps to false; any other value, such as 1 or -1, maps to true. The result is also
     * cached in paybymobileActive.
     */
    public Boolean getIsPayByMobileActive() {
        if (isPayByMobileActive == 0)
            this.paybymobileActive = false;
        else
            this.paybymobileActive = true;
        return this.paybymobileActive;
    }
}
