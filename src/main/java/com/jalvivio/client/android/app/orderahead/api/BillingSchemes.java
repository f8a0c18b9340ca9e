package com.jalvivio.client.android.app.orderahead.api;

/**
 * A way to pay for a basket (credit card, gift card, ...) with its saved accounts and fields.
 */
public class BillingSchemes extends com.jalvivio.client.android.app.orderahead.api.model.BillingSchemes {
}
