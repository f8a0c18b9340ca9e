package com.jalvivio.client.android.app.orderahead.Exceptions;

/**
 * This exception is thrown whenever a specific cache is not found for an url
 */

public class CacheNotFoundException extends Exception {

	/** The URL. */
	private String URL;

	/**
	 * Instantiates a new cache not found exception.
	 * 
	 * @param url
	 *            the url
	 * @param throwableDetailMessage
	 *            the throwable detail message
	 */
	public CacheNotFoundException(String url, String throwableDetailMessage) {
		// The detail message goes to Exception, so getMessage() returns it unchanged.
		super(throwableDetailMessage);
		// The cache key is kept apart from the detail message, so callers can read which URL
		// missed without parsing the message text.
		URL = url;
	}

	/**
	 * Gets the url.
	 * 
	 * @return the url
	 */
	public String getUrl() {
		return URL;
	}
}
