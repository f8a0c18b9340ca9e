package com.jalvivio.client.android.api;

/**
 * The reply of an executed sale: the same fields as the e-gift price calculation's reply.
 */
public class ExecuteSaleResponse extends EGiftCardBasketResponse {
}
