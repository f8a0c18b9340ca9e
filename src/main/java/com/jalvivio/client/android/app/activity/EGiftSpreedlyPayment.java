/*
 * Declares one callback that passes a CreateCreditCard and an int payment hash code to its
 * implementer.
 */
package com.jalvivio.client.android.app.activity;

import com.jalvivio.client.android.api.CreateCreditCard;

public interface EGiftSpreedlyPayment {

    public void sendToEGiftCreateCardData(final CreateCreditCard objCreateCreditCard, int paymentHashCode);

}
