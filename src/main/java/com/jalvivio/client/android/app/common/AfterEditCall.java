/*
 * Callbacks for payment-method edits: one for a subscription card row, given its position, view
 * holder and method, and one for a saved credit card.
 */
package com.jalvivio.client.android.app.common;

import com.jalvivio.client.android.api.PaymentMethodResponse;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.app.adapters.SubscriptionCardSettingsAdapter;

public interface AfterEditCall {
    void SubscriptionEditCallImpl(int pos, SubscriptionCardSettingsAdapter.MyViewHolder holder, PaymentMethodResponse method);

    void afterEditCall(int pos, SavedCreditCardResponsePaymentMethod method);
}
