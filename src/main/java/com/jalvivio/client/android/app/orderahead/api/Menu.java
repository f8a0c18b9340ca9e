package com.jalvivio.client.android.app.orderahead.api;

/**
 * A restaurant menu with its categories.
 */
public class Menu extends com.jalvivio.client.android.app.orderahead.api.model.Menu {
}
