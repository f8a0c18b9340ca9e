package com.jalvivio.client.android.app.orderahead.api;

/**
 * A product in a basket, with its choices and costs.
 */
public class BasketProduct extends com.jalvivio.client.android.app.orderahead.api.model.BasketProduct {
}
