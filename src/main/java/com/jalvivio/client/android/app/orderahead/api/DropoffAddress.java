package com.jalvivio.client.android.app.orderahead.api;

/**
 * The drop-off address of a delivery.
 */
public class DropoffAddress implements java.io.Serializable {
}
