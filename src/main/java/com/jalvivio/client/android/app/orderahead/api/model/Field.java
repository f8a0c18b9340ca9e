package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * An option field of a menu option.
 */
public class Field implements java.io.Serializable {
}
