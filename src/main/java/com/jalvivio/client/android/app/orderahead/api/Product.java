package com.jalvivio.client.android.app.orderahead.api;

/**
 * A menu product with its images, labels and limits.
 */
public class Product extends com.jalvivio.client.android.app.orderahead.api.model.Product {
}
