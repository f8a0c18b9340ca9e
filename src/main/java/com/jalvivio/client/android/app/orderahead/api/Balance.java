package com.jalvivio.client.android.app.orderahead.api;

/**
 * A card balance as the ordering server reports it: the amount, the message, and whether the
 * look-up succeeded.
 */
public class Balance extends com.jalvivio.client.android.app.orderahead.api.model.Balance {

    /**
     * Only hands the values to the model; success false marks a failed look-up.
     */
    public Balance(double balance, String message, boolean success) {
        super(balance, message, success);
    }
}
