package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * An opening range of a store day.
 */
public class StoreHourRange extends com.jalvivio.client.android.app.orderahead.api.StoreHourRange {
}
