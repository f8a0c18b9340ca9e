package com.jalvivio.client.android.app.orderahead.api;

/**
 * A menu image with its group name.
 */
public class Image extends com.jalvivio.client.android.app.orderahead.api.model.Image {
}
