package com.jalvivio.client.android.app.orderahead.api;

/**
 * A restaurant's metadata entry, as the restaurant reply lists them.
 */
public class MetaData implements java.io.Serializable {
}
