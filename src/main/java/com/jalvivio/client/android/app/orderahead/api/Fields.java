package com.jalvivio.client.android.app.orderahead.api;

/**
 * A field of a payment scheme or a custom checkout form.
 */
public class Fields extends com.jalvivio.client.android.app.orderahead.api.model.Fields {
}
