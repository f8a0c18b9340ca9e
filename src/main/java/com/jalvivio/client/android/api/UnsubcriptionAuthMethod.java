/*
 * Holds the store code, payment method, token type, nickname, token value and subscription code,
 * all as strings, plus a saved-card flag, each behind its own getter and setter. It mirrors
 * several fields of SubscriptionRequestFeilds but keeps them private. It has no merchant id, card
 * number or integration detail.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class UnsubcriptionAuthMethod implements Serializable{

    private static final long serialVersionUID = 2428801244726196562L;


    /**
     * All six strings are null until their setters run, and the class accepts null or empty values
     * for any of them.
     */
    private String strStoreCode,strPaymentMethod,strTokenType,strNickName,strTokenValue,strSubscriptionCode;
    /**
     * This stays false unless setSavedCard(true) is called.
     */
    private boolean isSavedCard;

    public String getStrSubscriptionCode() {
        return strSubscriptionCode;
    }

    public void setStrSubscriptionCode(String strSubscriptionCode) {
        this.strSubscriptionCode = strSubscriptionCode;
    }

    public String getStrStoreCode() {
        return strStoreCode;
    }

    public void setStrStoreCode(String strStoreCode) {
        this.strStoreCode = strStoreCode;
    }

    public String getStrPaymentMethod() {
        return strPaymentMethod;
    }

    public void setStrPaymentMethod(String strPaymentMethod) {
        this.strPaymentMethod = strPaymentMethod;
    }

    public String getStrTokenType() {
        return strTokenType;
    }

    public void setStrTokenType(String strTokenType) {
        this.strTokenType = strTokenType;
    }

    public String getStrNickName() {
        return strNickName;
    }

    public void setStrNickName(String strNickName) {
        this.strNickName = strNickName;
    }

    public String getStrTokenValue() {
        return strTokenValue;
    }

    public void setStrTokenValue(String strTokenValue) {
        this.strTokenValue = strTokenValue;
    }

    public boolean isSavedCard() {
        return isSavedCard;
    }

    public void setSavedCard(boolean savedCard) {
        isSavedCard = savedCard;
    }
}
