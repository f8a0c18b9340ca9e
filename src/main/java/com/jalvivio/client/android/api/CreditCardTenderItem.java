/*
 * Serializable record of a credit-card tender on a check: holder name, card type, iin and
 * expiration text, plus a TenderItemDetailParams object for the tender's further details.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class CreditCardTenderItem implements Serializable {

    private static final long serialVersionUID = -7489923268003734050L;
    
    private String cardHolder;
    private String cardType;
    private String iin;
    /**
     * Free text with no format check.
     */
    private String expiration;
    private TenderItemDetailParams tenderItemDetailParams;
    
    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setIin(String iin) {
        this.iin = iin;
    }

    /**
     * Stores into tenderItemDetailParams, which is read back through getTenderItemDetail, so
     * neither accessor name matches the field name.
     */
    public void setTenderItem(TenderItemDetailParams tenderItemDetail) {
        this.tenderItemDetailParams = tenderItemDetail;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public TenderItemDetailParams getTenderItemDetail() {
        return tenderItemDetailParams;
    }
    
    public String getCardHolder() {
        return cardHolder;
    }

    public String getCardType() {
        return cardType;
    }

    public String getIin() {
        return iin;
    }
    
    public String getExpiration() {
        return expiration;
    }

}
