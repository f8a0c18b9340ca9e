/*
 * Checked exception that carries, besides its message, the request URL it was raised for, read
 * back through getUrl.
 */
package com.jalvivio.client.android.zipline.helper;

public class CacheNotFoundException
        extends Exception {

    private String url;

    public CacheNotFoundException(String requestUrl, String message) {
        super(message);
        this.url = requestUrl;
    }

    public String getUrl() {
        return url;
    }
}
