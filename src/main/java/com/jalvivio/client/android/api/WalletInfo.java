package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * This POJO class holds the wallet code, name and scale
 * of a wallet in the transaction history.
 */
public class WalletInfo implements Serializable{

    /**
     * Keep this ID fixed for stored instances.
     */
    private static final long serialVersionUID = 573491429426350579L;
    /**
     * A boxed Long, and the key that TransactionHistoryDetail wallet codes refer to; it may be
     * null.
     */
    private Long mWalletCode;
    private String mWalletName;
    /**
     * Scale is kept as a String and is not applied to any amount here.
     */
    private String mScale;

    public void setWalletCode(Long mWalletCode) {
        this.mWalletCode = mWalletCode;
    }

    public void setWalletName(String mWalletName) {
        this.mWalletName = mWalletName;
    }

    public void setScale(String mScale) {
        this.mScale = mScale;
    }

    public Long getWalletCode() {
        return mWalletCode;
    }

    public String getWalletName() {
        return mWalletName;
    }

    public String getScale() {
        return mScale;
    }
}
