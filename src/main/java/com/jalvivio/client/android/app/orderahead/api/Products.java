package com.jalvivio.client.android.app.orderahead.api;

/**
 * A product of an order.
 */
public class Products extends com.jalvivio.client.android.app.orderahead.api.model.Products {
}
