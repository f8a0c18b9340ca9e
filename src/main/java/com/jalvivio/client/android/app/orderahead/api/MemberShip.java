package com.jalvivio.client.android.app.orderahead.api;

/**
 * A loyalty membership with its rewards.
 */
public class MemberShip extends com.jalvivio.client.android.app.orderahead.api.model.MemberShip {
}
