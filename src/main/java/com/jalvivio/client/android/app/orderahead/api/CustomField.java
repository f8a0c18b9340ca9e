package com.jalvivio.client.android.app.orderahead.api;

/**
 * A custom field a basket or restaurant asks for.
 */
public class CustomField extends com.jalvivio.client.android.app.orderahead.api.model.CustomField {
}
