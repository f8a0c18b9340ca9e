package com.jalvivio.client.android.app.orderahead.api;

/**
 * The balance of a billing account as the server reports it.
 */
public class BillingAccountBalance extends com.jalvivio.client.android.app.orderahead.api.model.BillingAccountBalance {
}
