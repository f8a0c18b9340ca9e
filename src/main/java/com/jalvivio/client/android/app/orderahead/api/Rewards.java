package com.jalvivio.client.android.app.orderahead.api;

/**
 * A loyalty scheme with its membership.
 */
public class Rewards extends com.jalvivio.client.android.app.orderahead.api.model.Rewards {
}
