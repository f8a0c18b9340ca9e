package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A price of a menu item, as Gson reads it.
 */
public class PricesItem implements Serializable {
}
