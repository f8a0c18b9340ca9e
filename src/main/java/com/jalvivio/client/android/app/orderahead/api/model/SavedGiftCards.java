/*
 * Holds a gift card applied to an order: its number, registration code, type, the amount used, the
 * remaining balance and an auto flag.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A gift card applied to an Open Dining order.
 */
public class SavedGiftCards implements Serializable {

    /**
     * Both amounts are boxed Doubles, so their getters return null until set. Using them in
     * arithmetic while null throws a NullPointerException.
     */
    private Double amount;
    /**
     * Defaults to false. It can be set but not read back.
     */
    private boolean auto;
    private Double balance;
    private String giftCardNumber;
    /**
     * Only setters exist for the registration code and the type.
     */
    private String reg_code;
    private String type;

    public Double getAmount() {
        return amount;
    }

    public Double getBalance() {
        return balance;
    }

    public String getGiftCardNumber() {
        return giftCardNumber;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setGiftCardNumber(String giftCardNumber) {
        this.giftCardNumber = giftCardNumber;
    }

    public void setReg_code(String reg_code) {
        this.reg_code = reg_code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
