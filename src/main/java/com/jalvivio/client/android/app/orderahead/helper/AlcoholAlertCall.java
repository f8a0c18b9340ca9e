/*
 * Callback contract with one method for showing an alcohol alert.
 */
package com.jalvivio.client.android.app.orderahead.helper;

public interface AlcoholAlertCall {
    public void ShowAlcoholAlert();
}
