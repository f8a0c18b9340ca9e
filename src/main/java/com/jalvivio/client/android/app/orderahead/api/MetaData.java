package com.jalvivio.client.android.app.orderahead.api;

import java.io.Serializable;

/**
 * A restaurant's metadata entry, as the restaurant reply lists them.
 */
public class MetaData implements Serializable {
}
