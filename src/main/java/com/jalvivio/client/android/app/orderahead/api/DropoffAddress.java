package com.jalvivio.client.android.app.orderahead.api;

import java.io.Serializable;

/**
 * The drop-off address of a delivery.
 */
public class DropoffAddress implements Serializable {
}
