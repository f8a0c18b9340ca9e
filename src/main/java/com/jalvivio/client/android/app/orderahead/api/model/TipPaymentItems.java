package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A card or gift card the tip can be paid with.
 */
public class TipPaymentItems implements Serializable {

    /**
     * There are no setters and no constructor, so the fields stay null unless filled when an
     * instance is deserialized.
     */
    private String creditCardNumber;
    private String creditCardToken;
    private SavedGiftCards giftCardDetails;

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public String getCreditCardToken() {
        return creditCardToken;
    }

    public SavedGiftCards getGiftCardDetails() {
        return giftCardDetails;
    }
}
