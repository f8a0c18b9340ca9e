/*
 * Callback pair through which request results and errors reach callers, keyed by request tag.
 */
package com.jalvivio.client.android.app.orderahead.listeners;

public interface NetworkListener {
	<T> void onResponse(T option, String requestTag);

	void onError(Object error, String requestTag);

}
