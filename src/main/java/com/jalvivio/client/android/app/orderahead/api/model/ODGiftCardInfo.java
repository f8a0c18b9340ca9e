/*
 * Holds the reply to a gift card request: a success flag, an error text, a balance, the source
 * card and user, and the list of saved gift cards.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * The reply to an Open Dining gift card request, with the saved gift cards.
 */
public class ODGiftCardInfo implements Serializable {

    /**
     * The balance is text, not a number, so callers must parse it before doing arithmetic.
     */
    private String balance;
    private String error;
    private String fromGiftCard;
    private String fromUser;
    private List<SavedGiftCards> savedGiftCardsList;
    /**
     * Defaults to false, so a new instance reports failure until setSuccess(true) is called.
     */
    private boolean success;

    public String getBalance() {
        return balance;
    }

    public String getError() {
        return error;
    }

    /**
     * Check this before trusting the balance. The error text is read separately through getError.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFromGiftCard(String fromGiftCard) {
        this.fromGiftCard = fromGiftCard;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setSavedGiftCardsList(List<SavedGiftCards> savedGiftCardsList) {
        this.savedGiftCardsList = savedGiftCardsList;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
