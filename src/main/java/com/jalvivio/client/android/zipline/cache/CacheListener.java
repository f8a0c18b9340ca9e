package com.jalvivio.client.android.zipline.cache;

/**
 * Lets RequestManager clear or trim the image cache without knowing its type.
 */
public interface CacheListener {

    /**
     * Clears the cache.
     */
    void clear();

    /**
     * Removes item from cache.
     *
     * @param key Key of cache
     */
    void invalidateBitmap(String key);
}
