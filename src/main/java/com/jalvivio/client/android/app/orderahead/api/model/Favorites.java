package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * A favourite order of the user.
 */
public class Favorites extends com.jalvivio.client.android.app.orderahead.api.Favorites {
}
