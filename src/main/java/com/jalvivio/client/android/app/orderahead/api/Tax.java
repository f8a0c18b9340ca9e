package com.jalvivio.client.android.app.orderahead.api;

/**
 * A tax or fee line of a basket or order.
 */
public class Tax extends com.jalvivio.client.android.app.orderahead.api.model.Tax {
}
