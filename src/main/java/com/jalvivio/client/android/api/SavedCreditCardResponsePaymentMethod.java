/*
 * Serializable holder for one saved card as returned in a response: its display details, expiry,
 * saved card code, two default flags and an Address2. Each accessor stores or returns its field
 * unchanged, so any field that is never set stays null.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class SavedCreditCardResponsePaymentMethod implements Serializable
{

    private static final long serialVersionUID = 3590314245343153519L;
    
    private String nickName;
    
    private String cardType;
    
    private String cardHolderName;
    
    private String lastFour;
    
    /**
     * Expiry month and year are boxed Longs, so they are null until set, and unboxing them to long
     * on a card that lacks them throws NullPointerException.
     */
    private Long expirationMonth;
    
    private Long expirationYear;
    
    private String savedCardCode;
    
    /**
     * Both flags are boxed Booleans with three states: true, false, or null when never set. Their
     * accessors drop the "is" prefix, as in setAutoRechargeDefault and getAutoRechargeDefault.
     */
    private Boolean isAutoRechargeDefault;
    
    private Boolean isPayByMobileDefault;
    
    private Address2 address2;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public void setExpirationMonth(Long expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(Long expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setAutoRechargeDefault(Boolean isAutoRechargeDefault) {
        this.isAutoRechargeDefault = isAutoRechargeDefault;
    }

    public void setPayByMobileDefault(Boolean isPayByMobileDefault) {
        this.isPayByMobileDefault = isPayByMobileDefault;
    }

    public void setSavedCardCode(String savedCardCode) {
        this.savedCardCode = savedCardCode;
    }

    /**
     * The setter is named setAddress while the getter is getAddress2; both act on the same
     * address2 field.
     */
    public void setAddress(Address2 address2) {
        this.address2 = address2;
    }
    
    public Address2 getAddress2() {
        return address2;
    }
    
    public String getNickName() {
        return nickName;
    }
    
    public String getCardType() {
        return cardType;
    }
    
    public String getCardHolderName() {
        return cardHolderName;
    }
    
    public String getLastFour() {
        return lastFour;
    }
    
    public Long getExpirationMonth() {
        return expirationMonth;
    }
    
    public Long getExpirationYear() {
        return expirationYear;
    }
    
    public String getSavedCardCode() {
        return savedCardCode;
    }
    
    public Boolean getAutoRechargeDefault() {
        return isAutoRechargeDefault;
    }
    
    public Boolean getPayByMobileDefault() {
        return isPayByMobileDefault;
    }
}
