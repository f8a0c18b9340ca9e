/*
 * Holds a transaction history result as two lists, one of wallet information and one of
 * transactions, each set and read as a whole.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * This POJO class represents the Transaction API response,
 * this API response contains the transactionList,
 */
public class TransactionHistory implements Serializable{

    

    private static final long serialVersionUID = -2249821997066916944L;
    private List<WalletInfo> mWalletInfo;
    private List<Transactions> mTransactions;

    public List<WalletInfo> getWalletInfo() {
        return mWalletInfo;
    }

    public void setWalletInfo(List<WalletInfo> mWalletInfo) {
        this.mWalletInfo = mWalletInfo;
    }

   public List<Transactions> getTransactions() {
        return mTransactions;
    }

    /**
     * Despite its name, this fills the list returned by getTransactions. There is no
     * setTransactions.
     */
    public void setTransactionHistoryDetails(List<Transactions> mTransactions) {
        this.mTransactions = mTransactions;
    }
}
