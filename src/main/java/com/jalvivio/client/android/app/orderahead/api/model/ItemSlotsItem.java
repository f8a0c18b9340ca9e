package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * A combo item slot, as Gson reads it.
 */
public class ItemSlotsItem implements java.io.Serializable {
}
