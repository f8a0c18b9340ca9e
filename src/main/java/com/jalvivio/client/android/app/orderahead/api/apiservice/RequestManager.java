/*
 * Keeps one process-wide Volley request queue and an ImageLoader backed by the shared
 * LRUBitmapCache. getInstance builds the singleton on first call and stores the context
 * statically, and the queue is created lazily from the application context. Requests are tagged
 * before being queued so cancelPendingRequest can drop them by tag. The bitmap cache is reached
 * through CacheListener to clear it or invalidate single images.
 */
package com.jalvivio.client.android.app.orderahead.api.apiservice;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.jalvivio.client.android.app.orderahead.api.cache.CacheListener;
import com.jalvivio.client.android.app.orderahead.api.cache.LRUBitmapCache;

public class RequestManager {

    private static RequestManager tInstance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private static Context ctx;
    public static final String TAG_NAME = RequestManager.class.getSimpleName();
    private CacheListener cacheListener;

    private RequestManager(Context context) {
        ctx = context;
        requestQueue = getRequestQueue();

        imageLoader = getImageLoader();
    }

    /**
     * The context passed on the first call is the one kept; later calls ignore their argument.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (null == tInstance)
            tInstance = new RequestManager(context);
        return tInstance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        }

        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Passing null for the FragmentManager makes getInstance build a fresh cache sized at
            // the default quarter of max heap rather than one retained in a fragment.
            final LRUBitmapCache cache = LRUBitmapCache.getInstance(null);
            cacheListener = cache;

            imageLoader = new ImageLoader(getRequestQueue(), cache);
        }

        return imageLoader;
    }

    public <T> void addRequestToQueue(Request<T> req, String tag) {
        addRequestToQueue(req, tag, false);
    }

    public <T> void addRequestToQueue(Request<T> req, String tag, boolean disableCache) {
        // An empty or null tag falls back to TAG_NAME, so untagged requests can still be cancelled
        // together with cancelPendingRequest(TAG_NAME).
        req.setTag((TextUtils.isEmpty(tag)) ? TAG_NAME : tag);
        if(disableCache)
            req.setShouldCache(false);
        getRequestQueue().add(req);
    }

    public <T> void addRequestToQueue(Request<T> req) {
        addRequestToQueue(req, TAG_NAME);
    }

    public void cancelPendingRequest(Object tag) {
        if (requestQueue != null) {
            if (tag != null)
                requestQueue.cancelAll(tag);
        }
    }

    public void clearAllCacheImages() {
        if(cacheListener != null)
            cacheListener.clear();
    }

    public void removeImageByUrl(String url) {
        if(cacheListener != null && url != null)
            cacheListener.invalidateBitmap(url);
    }
}
