/*
 * Adapts a Volley success callback to a NetworkListener, forwarding the parsed response with the
 * tag given at construction; nothing happens when the listener is null.
 */
package com.jalvivio.client.android.app.orderahead.api.listeners;

import com.android.volley.Response;

public class ResponseListener<T> implements Response.Listener<T> {

    private String requestTag;
    private NetworkListener networkListener;

    public ResponseListener(NetworkListener networkListener, String tag) {
        this.networkListener = networkListener;
        this.requestTag = tag;

    }

    @Override
    public void onResponse(T response) {
        if (networkListener != null) {
            networkListener.onResponse(response, requestTag);
        }
    }
}
