/*
 * Describes one transaction. It records when and where the transaction happened (date-time string,
 * store merchant, code and name, terminal and operator), who sent it, its promotion and
 * authorization code, its type, two flags, and a list of per-wallet TransactionHistoryDetail
 * entries. Every member is a plain getter or setter with no checks or derived values, so each
 * returns exactly what was last set. The getters drop the m prefix used by the fields; for
 * example, getStoreName reads mstoreName.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class Transactions implements Serializable {

    

    private static final long serialVersionUID = -5056013204616612914L;

    private String mDatetime;
    /**
     * The ids are boxed Long, so they stay null until set. Unboxing a null one into a long throws
     * NullPointerException.
     */
    private Long mTransactionId;
    private String mPosTransactionNumber;
    private String mStoreMerchant;
    private String mStoreCode;
    private String mstoreName;

    private String mTerminalId;
    private Long mOperatorId;
    private String mSender;
    private String mPromotionName;
    private String mPxAuthCode;
    /**
     * The list is stored and returned as the same object, so a caller that changes it changes this
     * transaction's entries. Serialization walks the list and needs each entry to be Serializable,
     * which TransactionHistoryDetail is.
     */
    private List<TransactionHistoryDetail> mTransactionsList;
    private String mTransactionType;
    /**
     * Both flags start false, so a transaction whose flags were never set counts as not a guest
     * and not authorized.
     */
    private boolean isGuestType;
    private boolean isAuthorized;

    public String getTransactionType() {
        return mTransactionType;
    }

    public void setTransactionType(String mTransactionType) {
        this.mTransactionType = mTransactionType;
    }

    public boolean isGuestType() {
        return isGuestType;
    }

    /**
     * The setter parameter drops the is prefix, while the field and getter keep it.
     */
    public void setGuestType(boolean guestType) {
        isGuestType = guestType;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public void setAuthorized(boolean authorized) {
        isAuthorized = authorized;
    }

    public Long getTransactionId() {
        return mTransactionId;
    }

    public void setTransactionId(Long mTransactionId) {
        this.mTransactionId = mTransactionId;
    }

    public String getPosTransactionNumber() {
        return mPosTransactionNumber;
    }

    public void setPosTransactionNumber(String mPosTransactionNumber) {
        this.mPosTransactionNumber = mPosTransactionNumber;
    }

    public String getDatetime() {
        return mDatetime;
    }

    public void setDatetime(String mDatetime) {
        this.mDatetime = mDatetime;
    }

    public String getStoreMerchant() {
        return mStoreMerchant;
    }

    public void setStoreMerchant(String mStoreMerchant) {
        this.mStoreMerchant = mStoreMerchant;
    }

    public String getStoreCode() {
        return mStoreCode;
    }

    public void setStoreCode(String mStoreCode) {
        this.mStoreCode = mStoreCode;
    }

    public String getStoreName() {
        return mstoreName;
    }

    public void setStoreName(String mstoreName) {
        this.mstoreName = mstoreName;
    }

    public String getTerminalId() {
        return mTerminalId;
    }

    public void setTerminalId(String mTerminalId) {
        this.mTerminalId = mTerminalId;
    }

    public Long getOperatorId() {
        return mOperatorId;
    }

    public void setOperatorId(Long mOperatorId) {
        this.mOperatorId = mOperatorId;
    }

    public String getSender() {
        return mSender;
    }

    public void setSender(String mSender) {
        this.mSender = mSender;
    }

    public String getPromotionName() {
        return mPromotionName;
    }

    public void setPromotionName(String mPromotionName) {
        this.mPromotionName = mPromotionName;
    }

    public String getPxAuthCode() {
        return mPxAuthCode;
    }

    public void setPxAuthCode(String mPxAuthCode) {
        this.mPxAuthCode = mPxAuthCode;
    }

    public List<TransactionHistoryDetail> getTransactionsList() {
        return mTransactionsList;
    }

    public void setTransactionsList(List<TransactionHistoryDetail> mTransactionsList) {
        this.mTransactionsList = mTransactionsList;
    }
}
