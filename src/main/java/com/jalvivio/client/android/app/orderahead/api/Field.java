package com.jalvivio.client.android.app.orderahead.api;

/**
 * An option field of a menu option.
 */
public class Field extends com.jalvivio.client.android.app.orderahead.api.model.Field {
}
