/*
 * Callback receiving a pressed dialog button's id, its Dialog, and its stored name.
 */
package com.jalvivio.client.android.app.util;

import android.app.Dialog;

public interface DialogClickListner {
    void onClick(int buttonId, Dialog dialog, String buttonName);
}
