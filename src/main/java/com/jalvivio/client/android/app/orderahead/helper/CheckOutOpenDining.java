/*
 * Callback contract with one method that triggers checkout handling.
 */
package com.jalvivio.client.android.app.orderahead.helper;

public interface CheckOutOpenDining {
    public void callCheckOutFunction();
}
