/*
 * Payment form callbacks: expiry month and year arrays, card type, and pay-button clicks with a
 * validity flag.
 */
package com.jalvivio.client.android.app.common;

import android.view.View;

public interface PaymentTextWatcherListner {
    void onSelectedExperyMonthAndYear(int[] month, int[] years);
    void onSelectedCardType(String cardType);
    void onClickPaymentButton(boolean isValidCheckElse, View view);
}
