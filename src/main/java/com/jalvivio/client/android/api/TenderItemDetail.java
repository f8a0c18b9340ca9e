/*
 * Holds up to three tender entries for a payment. The gift card and loyalty card entries share
 * TenderItemDetailParams, while the credit card entry uses its own type. Each is an independent
 * field, so any of them may be null when not set.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class TenderItemDetail implements Serializable {

    private static final long serialVersionUID = 7885704540830559319L;
    private TenderItemDetailParams giftCardTenderItem;
    private TenderItemDetailParams loyaltyCardTenderItem;
    /**
     * Java serialization of this object also needs CreditCardTenderItem to be Serializable
     * whenever this field is set.
     */
    private CreditCardTenderItem creditCardTenderItem;

    public void setGiftCardTenderItem(TenderItemDetailParams giftCardTenderItem) {
        this.giftCardTenderItem = giftCardTenderItem;
    }

    public void setLoyaltyCardTenderItem(TenderItemDetailParams loyaltyCardTenderItem) {
        this.loyaltyCardTenderItem = loyaltyCardTenderItem;
    }

    public void setCreditCardTenderItem(CreditCardTenderItem creditCardTenderItem) {
        this.creditCardTenderItem = creditCardTenderItem;
    }

    public TenderItemDetailParams getGiftCardTenderItem() {
        return giftCardTenderItem;
    }

    public TenderItemDetailParams getLoyaltyCardTenderItem() {
        return loyaltyCardTenderItem;
    }

    public CreditCardTenderItem getCreditCardTenderItem() {
        return creditCardTenderItem;
    }
}
