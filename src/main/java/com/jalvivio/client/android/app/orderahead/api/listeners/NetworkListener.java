/*
 * Callback pair that receives each request's tagged success payload or error.
 */
package com.jalvivio.client.android.app.orderahead.api.listeners;

public interface NetworkListener {

    public<T> void onResponse(T response, String requestTag);

    public void onError(Object response, String requestTag);
}
