/*
 * Serializable bean linking a short card number to a card number and location code, with an expiry
 * time and an int id. It offers getters, setters and a compact toString.
 */
package com.jalvivio.client.android.database;

import java.io.Serializable;
import java.util.Date;

public class ShortCardNum implements Serializable {

    /**
     * Same value as in FingerPrintAuthetication; serialization checks versions per class, so the
     * two do not clash.
     */
    private static final long serialVersionUID = -5273008303255369373L;

    public String cardNum;
    public String shortCardNum;
    public Date expirationTime;
    public String locationCode;
    public int id;

    public ShortCardNum(int id, String cardNum, String locationCode, String shortCardNum, Date expirationTime) {
        this.id = id;
        this.cardNum = cardNum;
        this.locationCode = locationCode;
        this.shortCardNum = shortCardNum;
        this.expirationTime = expirationTime;
    }

    @Override
    public String toString() {
        // Example output: "_id=3, c#=..., loc=..., sc#=..., exp=null" when no expiry is set; a
        // non-null Date prints through its own toString.
        return "_id=" + this.id + ", c#=" + this.cardNum + ", loc=" + this.locationCode + ", sc#=" + this.shortCardNum + ", exp=" + this.expirationTime;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getLocationCode() {
        return this.locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getShortCardNum() {
        return this.shortCardNum;
    }

    public void setShortCardNum(String shortCardNum) {
        this.shortCardNum = shortCardNum;
    }

    public Date getExpirationTime() {
        return this.expirationTime;
    }

    public void setExpirationTime(Date expirationTime) {
        this.expirationTime = expirationTime;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
