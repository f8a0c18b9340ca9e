/*
 * Callback contract with four methods covering an order-type change, an address change, and edit
 * and delete requests; implementers decide what each does.
 */
package com.jalvivio.client.android.app.orderahead.helper;

import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;

public interface ODAddressCall {
    void changeOrderType(String orderType, boolean enableChangeOrderTextView);

    void changeAddress(ODAddress odAddress);

    void editCall(String orderType, ODAddress odAddress);

    void deleteCall(String orderType);
}
