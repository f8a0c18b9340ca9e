package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * A price of a menu item, as Gson reads it.
 */
public class PricesItem implements java.io.Serializable {
}
