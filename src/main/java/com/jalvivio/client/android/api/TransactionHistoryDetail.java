/*
 * Records the accrued and redeemed amounts, as strings, for one wallet code.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * This POJO class represents the TransactionHistoryList,
 * TransactionHistoryList holds the general information details
 * about Transactions
 */
public class TransactionHistoryDetail implements Serializable {

    

    private static final long serialVersionUID = 2676418907190883066L;
    /**
     * This is a boxed Long, so it is null until set. Two codes must be compared with equals, since
     * == on Long compares object identity for most values.
     */
    private Long mWalletCode;
    private String mAccrued;
    private String mRedeemed;



    public void setWalletCode(Long mWalletCode) {
        this.mWalletCode = mWalletCode;
    }

    public void setAccrued(String mAccrued) {
        this.mAccrued = mAccrued;
    }

    public void setRedeemed(String mRedeemed) {
        this.mRedeemed = mRedeemed;
    }

    public Long getWalletCode() {
        return mWalletCode;
    }

    public String getAccrued() {
        return mAccrued;
    }

    public String getRedeemed() {
        return mRedeemed;
    }
}
