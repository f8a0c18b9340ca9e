package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * A delivery address of the user.
 */
public class DeliveryAddress extends com.jalvivio.client.android.app.orderahead.api.DeliveryAddress {
}
