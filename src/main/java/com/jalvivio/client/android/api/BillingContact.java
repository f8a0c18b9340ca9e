package com.jalvivio.client.android.api;

/**
 * The billing contact of a sale: the same fields as an e-gift recipient.
 */
public class BillingContact extends Recipient {
}
