/*
 * Click callback that receives the button id, the dialog, an address id and an ODAddress.
 */
package com.jalvivio.client.android.app.orderahead.helper;

import android.app.Dialog;

import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;

public interface onEditDialogCall {
    void onClick(int buttonId, Dialog dialog, String addressId, ODAddress addressEdit);
}
