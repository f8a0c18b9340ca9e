package com.jalvivio.client.android.app.orderahead.api;

/**
 * A restaurant's label entry, as the restaurant reply lists them.
 */
public class Label implements java.io.Serializable {
}
