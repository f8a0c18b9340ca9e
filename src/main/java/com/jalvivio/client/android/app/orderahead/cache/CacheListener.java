package com.jalvivio.client.android.app.orderahead.cache;

/**
 * Lets callers drop one cached bitmap by URL or empty the whole cache.
 */
public interface CacheListener {


	/** Removes a Bitmap from the cache */
	void invalidateBitmap(String url);

	/** Clears the cache */
	void clear();
}
