package com.jalvivio.client.android.app.orderahead;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.jalvivio.client.android.app.orderahead.cache.CacheListener;
import com.jalvivio.client.android.app.orderahead.cache.LRUBitmapCache;

/**
 * Process-wide singleton that owns the Volley queue and the image loader.
 */
@SuppressWarnings("FieldCanBeLocal")
public class RequestManager {

    public static final String TAG_NAME = RequestManager.class.getSimpleName();
    private static Context ctx;
    private static RequestManager tInstance;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;
    private CacheListener cacheListener;

    @SuppressWarnings("deprecation")
    private RequestManager(Context ctx) {
        // The static context outlives any caller, so only the application context should be
        // passed; the queue already uses getApplicationContext.
        RequestManager.ctx = ctx;
        requestQueue = getRequestQueue();
        imageLoader = getImageLoader();
    }

    /* Method to get the instance of the class RequestManager */
    public static synchronized RequestManager getInstance(@SuppressWarnings("SameParameterValue") Context ctx) {
        // The context from the first call is kept; contexts passed in later calls are ignored.
        if (tInstance == null) {
            tInstance = new RequestManager(ctx);
        }
        return tInstance;
    }

    /* Method to return the instance of the requestQueue */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());

        return requestQueue;
    }

    /* Method to return the instance of the ImageLoader */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Depends on LRUBitmapCache implementing both CacheListener and
            // ImageLoader.ImageCache; passing null relies on that singleton already existing or
            // not needing a context.
            cacheListener = (CacheListener) LRUBitmapCache.getInstance(null);
           imageLoader = new ImageLoader(getRequestQueue(), (ImageLoader.ImageCache) cacheListener);
        }
        return imageLoader;
    }

    /* Method to add the Request to queue with the given tag, or the default TAG when it is empty */
    public <T> void addRequestToQueue(Request<T> request, String cacheTag) {
        addRequestToQueue(request, cacheTag, false);
    }

    /* Method to add the Request to queue with a tag; caching is turned off when shouldCache is true */
    public <T> void addRequestToQueue(Request<T> request, String cacheTag, boolean shouldCache) {
        // An empty or null tag falls back to TAG_NAME, so such requests can only be cancelled
        // together under that shared tag.
        request.setTag(TextUtils.isEmpty(cacheTag) ? TAG_NAME : cacheTag);
        // The flag is inverted: passing true turns Volley caching off, while false keeps the
        // request's default.
        if (shouldCache) {
            request.setShouldCache(false);
        }
        getRequestQueue().add(request);
    }

    /* Method to add the Request to Queue with default TAG */
    public <T> void addRequestToQueue(Request<T> request) {
        addRequestToQueue(request, TAG_NAME);
    }

    /* Method to cancel the requests, by using this method we can cancel pending requests */
    public void cancelPendingRequest(Object tag) {
        // A null tag is ignored; cancelAll does not accept null.
        if (requestQueue != null && tag != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /* Method to clear the cache from memory */
   public void clearAllCacheImages() {
        if (cacheListener != null) {
            cacheListener.clear();
        }
    }

    /* Method to remove an entry from cache by passing Url */
    public void removeImageByUrl(String url) {
        if (cacheListener != null && url != null) {
            cacheListener.invalidateBitmap(url);
        }
    }

}
