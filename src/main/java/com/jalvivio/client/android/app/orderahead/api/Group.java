package com.jalvivio.client.android.app.orderahead.api;

/**
 * A group of suggested items.
 */
public class Group extends com.jalvivio.client.android.app.orderahead.api.model.Group {
}
