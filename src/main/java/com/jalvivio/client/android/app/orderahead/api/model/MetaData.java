package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A restaurant metadata entry.
 */
public class MetaData implements Serializable {
}
