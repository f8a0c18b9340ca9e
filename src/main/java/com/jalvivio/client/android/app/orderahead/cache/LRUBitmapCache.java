/*
 * Holds decoded bitmaps in memory for Volley's ImageLoader, keyed by string and bounded by total
 * size in kilobytes rather than by entry count. The getInstance overloads all funnel into one
 * path: a heap percentage becomes a kilobyte budget, then a cache is fetched from, or created and
 * stored in, a retained headless fragment found by tag, so the same cache instance outlives
 * activity recreation. Reads, writes and removals lock on the LruCache itself.
 */
package com.jalvivio.client.android.app.orderahead.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;

public class LRUBitmapCache implements ImageLoader.ImageCache, CacheListener {

	private static final String TAG = "CGCache";

	/**
	 * A quarter of the maximum heap, passed through calculateMemCacheSize, which accepts only 0.05
	 * to 0.8.
	 */
	private static final float DEFAULT_MEM_CACHE_PERCENT = 0.25f;

	private LruCache<String, Bitmap> mMemoryCache;
	int memCacheSize;

	public LRUBitmapCache(int memCacheSize) {
		init(memCacheSize);
	}

	/**
	 * When the fragment already holds a cache, memCacheSize is ignored and the stored instance
	 * keeps the budget it was created with.
	 */
	public static LRUBitmapCache getInstance(FragmentManager fm,
			String retainFragmentTag, int memCacheSize) {

		// Without a fragment manager a new, unretained cache is created
		RetainFragment mRetainFragment = null;
		LRUBitmapCache mCache = null;
		if (fm != null) {
			mRetainFragment = getRetainFragment(fm, retainFragmentTag);
			mCache = (LRUBitmapCache) mRetainFragment.getObject();
		}

		// See if we already have a LRUBitmapCache stored in RetainFragment
		if (mCache == null) {
			mCache = new LRUBitmapCache(memCacheSize);
			if (mRetainFragment != null)
				mRetainFragment.setObject(mCache);
		}
		return mCache;
	}

	public static LRUBitmapCache getInstance(FragmentManager fm,
			int memCacheSize) {
		return getInstance(fm, TAG, memCacheSize);
	}

	public static LRUBitmapCache getInstance(FragmentManager fm, float percent) {
		return getInstance(fm, calculateMemCacheSize(percent));
	}

	public static LRUBitmapCache getInstance(FragmentManager fm) {
		return getInstance(fm, DEFAULT_MEM_CACHE_PERCENT);
	}

	public static class RetainFragment extends Fragment {
		private Object mObject;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keeps this fragment instance, and with it mObject, across configuration changes
			// instead of recreating it.
			setRetainInstance(true);
		}

		public void setObject(Object object) {
			mObject = object;
		}

		public Object getObject() {
			return mObject;
		}
	}

	private void init(int memCacheSize) {
		this.memCacheSize = memCacheSize;
		mMemoryCache = new LruCache<String, Bitmap>(memCacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than number of items.
				int bitmapSize = getBitmapSize(bitmap) / 1024;
				// Example: a 10x10 ARGB_8888 bitmap has 40 row bytes times 10 rows, or 400 bytes,
				// which divides down to 0 KB; counting it as 1 keeps every entry charged against
				// the budget. A 100x100 one is 40000 bytes, or 39 KB.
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
	public Bitmap getBitmap(String key) {
		return getBitmapFromMemCache(key);
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		addBitmapToCache(key, bitmap);
	}

	@Override
	public void invalidateBitmap(String url) {
		if (url == null) {
			return;
		}
		// Locking on the LruCache keeps this removal from interleaving with puts and gets made
		// from other threads.
		synchronized (mMemoryCache) {
			VolleyLog.d(TAG, "Memory cache remove - " + url);
			mMemoryCache.remove(url);
		}
	}

	@Override
	public void clear() {
		clearCache();
	}

	public static int getBitmapSize(Bitmap bitmap) {
		// Bytes in the pixel buffer, including any row padding counted by getRowBytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public static int getBitmapSize(BitmapDrawable bitmapDrawable) {
		return getBitmapSize(((BitmapDrawable) bitmapDrawable).getBitmap());
	}

	public void addBitmapToCache(String data, Bitmap bitmap) {
		// Add to memory cache
		if (data != null && bitmap != null) {
			synchronized (mMemoryCache) {
				VolleyLog.d(TAG, "Memory cache put - " + data);
				mMemoryCache.put(data, bitmap);
			}
		}
	}

	public Bitmap getBitmapFromMemCache(String data) {
		if (data != null) {
			synchronized (mMemoryCache) {
				Bitmap memBitmap = mMemoryCache.get(data);
				if (memBitmap != null) {
					VolleyLog.d(TAG, "Memory cache hit - " + data);
					return memBitmap;
				}
			}
			VolleyLog.d(TAG, "Memory cache miss - " + data);
		}
		return null;
	}

	public void clearCache() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
			VolleyLog.d(TAG, "Memory cache cleared");
		}
	}

	public static int calculateMemCacheSize(float percent) {
		if (percent < 0.05f || percent > 0.8f) {
			throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.05 and 0.8 (inclusive)");
		}
		// The result is in kilobytes to match sizeOf: with a heap limit of 67108864 bytes and
		// 0.25, 0.25 × 67108864 / 1024 gives 16384 KB.
		final int memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		return memCacheSize;
	}

	private static RetainFragment getRetainFragment(FragmentManager fm,
			String tag) {
		RetainFragment mRetainFragment = (RetainFragment) fm.findFragmentByTag(tag);
		if (mRetainFragment == null) {
			mRetainFragment = new RetainFragment();
			// commitAllowingStateLoss lets this run even after the activity saved its state; the
			// add is queued, so the new fragment is returned and can hold the cache before it is
			// attached.
			fm.beginTransaction().add(mRetainFragment, tag).commitAllowingStateLoss();
		}
		return mRetainFragment;
	}
}
