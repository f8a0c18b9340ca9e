package com.jalvivio.client.android.app.orderahead.api.model;

/**
 * A restaurant metadata entry.
 */
public class MetaData implements java.io.Serializable {
}
