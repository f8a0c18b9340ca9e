package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * An option of a modifier group, as Gson reads it.
 */
public class OptionsItem implements java.io.Serializable {
}
