package com.jalvivio.client.android.zipline.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.LruCache;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory LRU bitmap cache for Volley's ImageLoader.
 */
public class LRUBitmapCache implements ImageLoader.ImageCache, CacheListener {
    private static final String TAG = "CGCache";
    /**
     * A quarter of the heap, inside the 0.05 to 0.8 range accepted by calculateMemCacheSize.
     */
    private static final float DEFAULT_MEM_CACHE_PERCENT = 0.25f;
    int memCacheSize;
    // Here we use LruCache for bitmap
    private LruCache<String, Bitmap> mMemoryCache;

    // Creates a cache of the given size in kilobytes
    public LRUBitmapCache(int maxSize) {
        init(maxSize);
    }

    /**
     * With a FragmentManager the cache is stored in a retained fragment under TAG, so it outlives
     * configuration changes such as rotation.
     */
    public static LRUBitmapCache getInstance(FragmentManager fragmentManager, String TAG, int maxSize) {
        //  This will retain the cache no matter how many times the device is rotated
        LRUBitmapCache cache = null;
        RetainFragment retainFragment = null;

        if (fragmentManager != null) {
            retainFragment = getRetainFragment(fragmentManager, TAG);
            // A fragment that was just added holds no object yet, so this is null and a new cache
            // gets created.
            cache = (LRUBitmapCache) retainFragment.getObject();
        }

        if (cache == null) {
            cache = new LRUBitmapCache(maxSize);
            if (retainFragment != null) {
                retainFragment.setObject(cache);
            }
        }

        return cache;
    }

    public static LRUBitmapCache getInstance(FragmentManager fragmentManager, int maxSize) {
        return getInstance(fragmentManager, TAG, maxSize);
    }

    public static LRUBitmapCache getInstance(FragmentManager fragmentManager, float cacheSizePercent) {
        int memSize = LRUBitmapCache.calculateMemCacheSize(cacheSizePercent);
        return getInstance(fragmentManager, memSize);
    }

    public static LRUBitmapCache getInstance(FragmentManager fragmentManager) {
        return getInstance(fragmentManager, DEFAULT_MEM_CACHE_PERCENT);
    }

    private static RetainFragment getRetainFragment(FragmentManager fm, String TAG) {
        RetainFragment mRetainFragment = (RetainFragment) fm.findFragmentByTag(TAG);

        if (mRetainFragment == null) {
            mRetainFragment = new RetainFragment();
            // commitAllowingStateLoss lets this run after state is saved; the added fragment may
            // be lost if the activity is then recreated.
            fm.beginTransaction().add(mRetainFragment, TAG).commitAllowingStateLoss();
        }

        return mRetainFragment;
    }

    // Initialize
    private void init(int maxSize) {
        // maxSize is in kilobytes, matching the units returned by sizeOf.
        this.memCacheSize = maxSize;

        mMemoryCache = new LruCache<String, Bitmap>(maxSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.

                int bitmapSize = getBitmapSize(bitmap) / 1024;
                // Bitmaps smaller than 1 KB count as 1 so every entry uses space; a 100 by 100
                // ARGB_8888 bitmap is 40000 bytes, giving 39.
                return bitmapSize == 0 ? 1 : bitmapSize;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);

                VolleyLog.d(TAG, "Memory cache entry removed - " + key);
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
    public void invalidateBitmap(String key) {
        if (key == null) {
            return;
        }

        synchronized (mMemoryCache) {
            VolleyLog.d(TAG, "Memory cache remove - " + key);
            mMemoryCache.remove(key);
        }
    }

    @Override
    public void clear() {
        clearCache();
    }

    // Used to get the Bitmap Size
    public static int getBitmapSize(Bitmap bitmap) {
        // Bytes per row times height; this can differ from the allocated size for a reused bitmap.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    // Used to get the size of the drawable's bitmap
    public static int getBitmapSize(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();

        return getBitmapSize(bitmap);
    }

    /**
     * Add bitmap in memory cache
     *
     * @param key    Url as an identifier
     * @param bitmap Bitmap Image
     */
    public void addBitmapToCache(String key, Bitmap bitmap) {
        // Null keys or bitmaps are skipped, because LruCache.put throws on null.
        if (key == null || bitmap == null) {
            return;
        }

        synchronized (mMemoryCache) {
            VolleyLog.d(TAG, "Memory cache put - " + key);
            mMemoryCache.put(key, bitmap);
        }
    }


    /**
     * Get bitmap from the memory cache
     *
     * @param data key for the bitmap
     * @return Bitmap cached bitmap OR null
     */
    public Bitmap getBitmapFromMemCache(String data) {
        if (data != null) {
            Bitmap memBitmap;

            synchronized (mMemoryCache) {
                memBitmap = mMemoryCache.get(data);

                // A miss is logged outside the lock, so logging never holds other threads back.
                if (memBitmap != null) {
                    VolleyLog.d(TAG, "Memory cache hit - " + data);
                    return memBitmap;
                }
            }

            VolleyLog.d(TAG, "Memory cache miss - " + data);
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
     * @param percent Percent of the available memory as a float between 0.05 and 0.8 (inclusive)
     * @return Size of memory cache in kilobytes
     */
    public static int calculateMemCacheSize(float percent) {
        // Values outside 0.05 to 0.8 throw, so a cache cannot be tiny or take most of the heap.
        if (percent < 0.05f || percent > 0.8f) {
            throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                    + "between 0.05 and 0.8 (inclusive)");
        }
        // With a 256 MB heap and 0.25 this gives 65536 KB; the division follows the
        // multiplication, both done in float.
        return Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }

    /**
     * Setup a Retaining fragment for hold the LRU Bitmap Cache during different
     * configuration change
     */
    public static class RetainFragment extends Fragment {
        private Object mObject;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // retain this fragment
            setRetainInstance(true);
        }

        public void setObject(Object object) {
            mObject = object;
        }

        public Object getObject() {
            return mObject;
        }
    }
}
