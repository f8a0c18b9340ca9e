package com.jalvivio.client.android.app.orderahead.api.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory bitmap cache sized in kilobytes, used by Volley's ImageLoader.
 */
public class LRUBitmapCache implements ImageLoader.ImageCache, CacheListener {

    private static final float DEFAULT_MEM_CACHE_PERCENT = 0.25f;
    private static final String TAG = "CGCache";

    int memCacheSize = 0;

    private LruCache<String, Bitmap> mMemoryCache;

    public static class RetainFragment extends Fragment {
        private Object mObject;

        public RetainFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Make sure this Fragment is retained over a configuration change
            setRetainInstance(true);
        }

        /**
         * Store a single object in this Fragment.
         *
         * @param object
         *            The object to store
         */
        public void setObject(Object object) {
            mObject = object;
        }

        /**
         * Get the stored object from this Fragment.
         *
         * @return The stored object
         */
        public Object getObject() {
            return mObject;
        }
    }

    public LRUBitmapCache(int memCacheSize) {
        init(memCacheSize);
    }


    /**
     * With a fragment manager, the cache stored in the retain fragment under uniqueName is reused,
     * so it outlives configuration changes. Without one, every call builds a new cache.
     */
    public static LRUBitmapCache getInstance(FragmentManager fragmentManager, String uniqueName, int memCacheSize) {
        RetainFragment mRetainFragment = null;
        LRUBitmapCache cache = null;

        if(fragmentManager != null) {
            mRetainFragment = getRetainFragment(fragmentManager, uniqueName);
            // Null on the first call for this fragment, which triggers creation below.
            cache = (LRUBitmapCache)mRetainFragment.getObject();
        }

        if (cache == null) {
            cache = new LRUBitmapCache(memCacheSize);
            if(mRetainFragment != null) {
                mRetainFragment.setObject(cache);
            }
        }
        return cache;
    }

    public static LRUBitmapCache getInstance(FragmentManager fragmentManager, int memCacheSize) {
        return getInstance(fragmentManager, TAG, memCacheSize);
    }

    /**
     * percent must lie between 0.05 and 0.8, or calculateMemCacheSize throws.
     */
    public static LRUBitmapCache getInstance(FragmentManager fragmentManager, float memCacheSizePercent) {
        return getInstance(fragmentManager, calculateMemCacheSize(memCacheSizePercent));
    }

    public static LRUBitmapCache getInstance(FragmentManager fragmentManager) {
        return getInstance(fragmentManager, DEFAULT_MEM_CACHE_PERCENT);
    }

    private void init(int memCacheSize) {
        this.memCacheSize = memCacheSize;

        // The LruCache limit is memCacheSize, counted in the same kilobyte units that sizeOf
        // returns.
        mMemoryCache = new LruCache<String, Bitmap>(memCacheSize) {


            /**
             * Measure item size in kilobytes rather than units which is more practical for a bitmap
             * cache
             */
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Integer division rounds down, so bitmaps under 1024 bytes would weigh 0. They
                // are counted as 1 so that each entry still uses up capacity.
                final int bitmapSize = getBitmapSize(bitmap) / 1024;
                return bitmapSize == 0 ? 1 : bitmapSize;
            }

            /**
             * Log entries that are removed from the cache
             */
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                VolleyLog.d(TAG, "Memory cache entry removed" + " - " + key);
            }

        };

    }

    @Override
    public Bitmap getBitmap(String url) {
        return getBitmapFromMemCache(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        addBitmapToCache(url, bitmap);
    }

    @Override
    public void invalidateBitmap(String url) {
        if(url == null)
            return;
        // Reads and writes lock on the cache object so that logging and the operation stay paired.
        // The get must hold the lock because LruCache.get also reorders entries.
        synchronized (mMemoryCache) {
            VolleyLog.d(TAG, "Memory cache remove" + " - " + url);
            mMemoryCache.remove(url);
        }
    }

    @Override
    public void clear() {
        clearCache();
    }


    public static int getBitmapSize(Bitmap bitmap) {
        // Byte count of the pixel data: 400 row bytes times 300 rows gives 120000 bytes, which
        // sizeOf turns into 117 KB.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static int getBitmapSize(BitmapDrawable bitmapDrawable) {
        return getBitmapSize(bitmapDrawable.getBitmap());
    }


    /**
     * Get a reference to this Activity's RetainFragment.
     * @param fm The FragmentManager.
     * @return The associated RetainFragment.
     */
    private static RetainFragment getRetainFragment(FragmentManager fm, String uniqueName) {
        RetainFragment fragment = (RetainFragment) fm.findFragmentByTag(uniqueName);

        // A fragment added with commitAllowingStateLoss may not be findable by tag until the
        // transaction runs, so an immediate second lookup can create another one.
        if(fragment == null) {
            fragment = new RetainFragment();
            fm.beginTransaction().add(fragment, uniqueName).commitAllowingStateLoss();
        }

        return fragment;
    }


    /**
     * Adds a bitmap to the memory cache.
     *
     * @param data
     *            Unique identifier for the bitmap to store
     * @param bitmap
     *            The bitmap to store
     */
    public void addBitmapToCache(String data, Bitmap bitmap) {
        // A null key or bitmap is ignored rather than stored.
        if (data == null || bitmap == null) {
            return;
        }

        // Add to memory cache
        synchronized (mMemoryCache) {
            VolleyLog.d(TAG, "Memory cache put" + " - " + data);
            mMemoryCache.put(data, bitmap);
        }

    }

    /**
     * Get from memory cache.
     *
     * @param data
     *            Unique identifier for which item to get
     * @return The bitmap if found in cache, null otherwise
     */
    public Bitmap getBitmapFromMemCache(String data) {
        if (data != null) {
            synchronized (mMemoryCache) {
                final Bitmap memBitmap = mMemoryCache.get(data);
                if (memBitmap != null) {
                    VolleyLog.d(TAG, "Memory cache hit" + " - " + data);
                    return memBitmap;
                }
            }
            VolleyLog.d(TAG, "Memory cache miss" + " - " + data);
        }
        return null;
    }

    /**
     * Clears the memory cache associated with this ImageCache object.
     */
    public void clearCache() {

        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
            VolleyLog.d(TAG, "Memory cache cleared");
        }

    }

    /**
     * Calculate the memory cache size in kilobytes from a percentage of the max heap.
     * @param percent
     * @return size in kilobytes
     */

    public static int calculateMemCacheSize(float percent) {
        // Both bounds are inclusive. For example, 0.25 of a 256 MB heap gives 65536 KB.
        if (percent < 0.05f || percent > 0.8f) {
            throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                    + "between 0.05 and 0.8 (inclusive)");
        }
        return Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }
}
