/*
 * Callbacks through which both tip adapters report a tapped payment item and a confirmed deletion.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import com.jalvivio.client.android.app.orderahead.api.model.TipPaymentItems;

public interface TipODItemSelectInterface {
    void onSelectedItem(TipPaymentItems item);

    void onDeleteGiftCard(TipPaymentItems paymentItem);
}
