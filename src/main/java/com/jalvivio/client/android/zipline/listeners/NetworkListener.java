package com.jalvivio.client.android.zipline.listeners;

/**
 * The common volly success and failure calls will go through this listener
 */
public interface NetworkListener {

	<T> void onResponse(T response, String tag);

	/**
	 * The error is either the server's body as a String or a VolleyError, depending on whether a
	 * response body came back.
	 */
	void onError(Object error, String tag);
}
