package com.jalvivio.client.android.app.orderahead.api;

/**
 * A label (e.g. vegetarian) of a menu item, with its images.
 */
public class MenuItemLabel extends com.jalvivio.client.android.app.orderahead.api.model.MenuItemLabel {
}
