package com.jalvivio.client.android.app.orderahead.api;

import java.io.Serializable;

/**
 * A restaurant's label entry, as the restaurant reply lists them.
 */
public class Label implements Serializable {
}
