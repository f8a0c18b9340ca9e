package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A card balance as the ordering server reports it: the amount, the message, and whether the
 * look-up succeeded.
 */
public class Balance implements Serializable {

    /**
     * Only the constructor sets these fields; the class has no setters.
     */
    private double balance;
    private String message;
    private boolean success;

    public Balance(double balance, String message, boolean success) {
        this.balance = balance;
        this.message = message;
        this.success = success;
    }
}
