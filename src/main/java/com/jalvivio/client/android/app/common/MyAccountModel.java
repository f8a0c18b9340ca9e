package com.jalvivio.client.android.app.common;

import java.util.List;

/**
 * One balance row of the account screen: its name, amount and wallet code, whether it is the
 * stored value balance, and its expirations as child rows.
 */
public class MyAccountModel {
    private String name;
    /**
     * The amount is kept as text. Nothing in this class parses or formats it.
     */
    private String balance;
    private String walletCode;
    private boolean storeValue;
    /**
     * Null until set, so a row with no expirations may hold null rather than an empty list.
     */
    private List<MyAccountChildModel> myAccountChildModels;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getWalletCode() {
        return walletCode;
    }

    public void setWalletCode(String walletCode) {
        this.walletCode = walletCode;
    }

    public boolean isStoreValue() {
        return storeValue;
    }

    public void setStoreValue(boolean storeValue) {
        this.storeValue = storeValue;
    }

    public List<MyAccountChildModel> getMyAccountChildModels() {
        return myAccountChildModels;
    }

    public void setMyAccountChildModels(List<MyAccountChildModel> myAccountChildModels) {
        this.myAccountChildModels = myAccountChildModels;
    }

    /** One expiration line, e.g. "5: Expire on 01-Jan-2025". */
    public static class MyAccountChildModel {
        private String expiration;

        public String getExpiration() {
            return expiration;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }
    }
}
