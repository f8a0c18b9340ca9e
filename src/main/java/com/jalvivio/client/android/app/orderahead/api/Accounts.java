package com.jalvivio.client.android.app.orderahead.api;

/**
 * A saved payment account of a billing scheme (card type, suffix, expiry).
 */
public class Accounts extends com.jalvivio.client.android.app.orderahead.api.model.Accounts {
}
