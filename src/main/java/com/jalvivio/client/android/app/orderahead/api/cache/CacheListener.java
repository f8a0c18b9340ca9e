/*
 * Lets callers drop one cached bitmap by URL or empty the whole cache.
 */
package com.jalvivio.client.android.app.orderahead.api.cache;

public interface CacheListener {

    void invalidateBitmap(String url);

    void clear();
}
