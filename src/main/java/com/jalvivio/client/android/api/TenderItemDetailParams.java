/*
 * Describes one tender entry by a type string, a numeric transaction id and a masked value, with a
 * getter and setter for each.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class TenderItemDetailParams implements Serializable {

    private static final long serialVersionUID = 7231687630106895689L;
    private String type;
    /**
     * This is a primitive long, so an entry whose id was never set reads as 0 rather than null.
     */
    private long pxTransactionId;
    private String masked;

    public void setType(String type) {
        this.type = type;
    }

    public void setPxTransactionId(long pxTransactionId) {
        this.pxTransactionId = pxTransactionId;
    }

    public void setMasked(String masked) {
        this.masked = masked;
    }

    public String getType() {
        return type;
    }

    public long getPxTransactionId() {
        return pxTransactionId;
    }

    public String getMasked() {
        return masked;
    }
}
