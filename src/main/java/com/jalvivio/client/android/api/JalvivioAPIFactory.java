package com.jalvivio.client.android.api;

import android.content.Context;

import com.jalvivio.client.android.util.JalvivioAPIImpl;

/**
 * A factory for the Jalvivio {@link JalvivioAPI} interface.
 * 
 * @see JalvivioAPI
 */
public class JalvivioAPIFactory {

	/**
	 * Returns an instance of the Jalvivio API.
	 * 
	 * @return a {@link JalvivioAPI} instance
	 */
	public static JalvivioAPI getInstance(final String jalvivioAPIURL, final String clientID, final String clientSecret, final String authToken, final String merchantID, final String storeCode, final Context context) {
		// Every call builds a new implementation object from the given values; nothing is cached,
		// so two calls never share state.
		return new JalvivioAPIImpl(jalvivioAPIURL, clientID, clientSecret, authToken, merchantID, storeCode, context);
	}
}
