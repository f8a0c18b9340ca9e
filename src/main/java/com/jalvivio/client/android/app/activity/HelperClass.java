/*
 * Plain holder with no logic of its own: it keeps an alert TextView, an input EditText and a
 * string value, each read and written only through its own getter and setter, and nothing here
 * links the three.
 */
package com.jalvivio.client.android.app.activity;

import android.widget.EditText;
import android.widget.TextView;

public class HelperClass {

    private TextView alerttext;
    private String customValue;

    public EditText getCustomtext() {
        return customtext;
    }

    public void setCustomtext(EditText customtext) {
        this.customtext = customtext;
    }

    private EditText customtext;

    public TextView getAlerttext() {
        return alerttext;
    }

    public void setAlerttext(TextView alerttext) {
        this.alerttext = alerttext;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

}
