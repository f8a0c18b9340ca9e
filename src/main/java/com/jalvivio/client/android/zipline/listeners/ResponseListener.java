/*
 * Forwards each successful Volley response of type T to the NetworkListener with the tag given at
 * construction; with a null listener the response is dropped.
 */
package com.jalvivio.client.android.zipline.listeners;

import com.android.volley.Response;

/**
 * The common volly success calls will be handled here.
 */
public class ResponseListener<T> implements Response.Listener<T> {
    private NetworkListener networkListener;
    private String requestTag;

    public ResponseListener(NetworkListener networkListener, String requestTag) {
        this.networkListener = networkListener;
        this.requestTag = requestTag;
    }

    @Override
    public void onResponse(T response) {
        if (networkListener != null) {
            networkListener.onResponse(response, requestTag);
        }
    }
}
