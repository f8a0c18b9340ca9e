package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * The balance of a billing account as the server reports it.
 */
public class BillingAccountBalance implements Serializable {

    /**
     * The balance is kept as the server's text, unlike Balance, which holds a double.
     */
    private String balance;
    private String message;
    private boolean success;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
