/*
 * Holds one billing account of a scheme, like Accounts, except that its balance is a
 * BillingAccountBalance, which keeps the amount as text. The class only has setters, so its values
 * are written here and read by whatever serialises the object.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A billing account of a billing scheme.
 */
public class BillingAccounts implements Serializable {

    /**
     * Primitive, so it reads 0 when it is never set.
     */
    private long accountId;
    private String accountType;
    /**
     * Must stay Serializable for the whole account to serialise, which BillingAccountBalance is.
     */
    private BillingAccountBalance balance;
    private String cardSuffix;
    private String cardType;
    private String description;
    private String expiration;
    /**
     * False unless the caller sets it.
     */
    private boolean removable;

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBalance(BillingAccountBalance balance) {
        this.balance = balance;
    }

    public void setCardSuffix(String cardSuffix) {
        this.cardSuffix = cardSuffix;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }
}
