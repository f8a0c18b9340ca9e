package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * An option field of a menu option.
 */
public class Field implements Serializable {
}
