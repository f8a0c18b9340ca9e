package com.jalvivio.client.android.app.orderahead.api;

/**
 * A suggested or reward item.
 */
public class Item extends com.jalvivio.client.android.app.orderahead.api.model.Item {
}
