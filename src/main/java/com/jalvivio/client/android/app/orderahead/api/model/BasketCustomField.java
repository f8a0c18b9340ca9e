package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * A custom field value of a basket choice.
 */
public class BasketCustomField extends com.jalvivio.client.android.app.orderahead.api.BasketCustomField {
}
