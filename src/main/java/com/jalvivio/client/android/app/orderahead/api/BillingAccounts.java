package com.jalvivio.client.android.app.orderahead.api;

/**
 * A billing account of a billing scheme.
 */
public class BillingAccounts extends com.jalvivio.client.android.app.orderahead.api.model.BillingAccounts {
}
