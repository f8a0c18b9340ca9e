/*
 * Adapts Volley error callbacks to NetworkListener under the request tag: a reply body is decoded
 * and passed on as a String, otherwise the VolleyError itself is passed, so onError receivers must
 * handle both types.
 */
package com.jalvivio.client.android.zipline.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

/**
 * The common volly response failure calls will be handled here.
 */
public class ErrorListener implements Response.ErrorListener {

    private NetworkListener networkListener;
    private String requestTag;
    /**
     * Holds the last decoded body on the instance, so a reused listener keeps the previous value
     * until a new body arrives.
     */
    String errorResponse = null;

    public ErrorListener(NetworkListener networkListener, String requestTag) {
        this.networkListener = networkListener;
        this.requestTag = requestTag;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // With a null networkListener the error is dropped silently.
        if (networkListener != null) {
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                try {
                    errorResponse = new String(volleyError.networkResponse.data, "UTF-8");
                    networkListener.onError(errorResponse, requestTag);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                networkListener.onError(volleyError, requestTag);
            }
        }
    }
}
