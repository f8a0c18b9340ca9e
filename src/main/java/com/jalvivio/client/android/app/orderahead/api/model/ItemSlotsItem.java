package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A combo item slot, as Gson reads it.
 */
public class ItemSlotsItem implements Serializable {
}
