/*
 * Adapts a Volley success callback to NetworkListener, forwarding the response unchanged with the
 * request tag fixed at construction; with a null listener the callback does nothing.
 */
package com.jalvivio.client.android.app.orderahead.listeners;

import com.android.volley.Response;

public class ResponseListener<T> implements Response.Listener<T> {

	private NetworkListener networkListener;
	private String requestTag;

	public ResponseListener(NetworkListener listener, String requestTag) {
		this.networkListener = listener;
		this.requestTag = requestTag;
	}

	@Override
	public void onResponse(T response) {
		if (networkListener != null)
			networkListener.onResponse(response, requestTag);

	}
}
