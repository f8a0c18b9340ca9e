package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * The opening hours of a store of one type.
 */
public class StoreHour extends com.jalvivio.client.android.app.orderahead.api.StoreHour {
}
