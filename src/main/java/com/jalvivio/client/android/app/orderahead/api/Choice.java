package com.jalvivio.client.android.app.orderahead.api;

/**
 * A chosen option of a basket product.
 */
public class Choice extends com.jalvivio.client.android.app.orderahead.api.model.Choice {
}
