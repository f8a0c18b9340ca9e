/*
 * Checked exception that carries, besides its message, the URL whose cached entry was not found.
 */
package com.jalvivio.client.android.app.orderahead.api.helper;

public class CacheNotFoundException extends Exception {
    private String url;


    public CacheNotFoundException(String url, String message) {
        super(message);
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }
}
