/*
 * Adapts a Volley error callback to NetworkListener, tagging each error with the request tag given
 * at construction.
 */
package com.jalvivio.client.android.app.orderahead.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

public class ErrorListener implements Response.ErrorListener {

	/**
	 * Holds the most recently decoded error body.
	 */
	String errorResponse = null;
	private NetworkListener networkListener;
	private String requestTag;

	public ErrorListener(NetworkListener listener,String requestTag) {

		this.networkListener = listener;
		this.requestTag = requestTag;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		if (networkListener != null) {

			// With a response body, onError gets it as a UTF-8 String; otherwise it gets the
			// VolleyError itself, so implementers must handle both types.
			if (error.networkResponse != null
					&& error.networkResponse.data != null) {
				try {
					errorResponse = new String(error.networkResponse.data, "UTF-8");
					networkListener.onError(errorResponse, requestTag);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} else {
				networkListener.onError(error, requestTag);
			}
		}

	}
}
