package com.jalvivio.client.android.zipline.apiservice;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.jalvivio.client.android.zipline.cache.CacheListener;
import com.jalvivio.client.android.zipline.cache.LRUBitmapCache;

/**
 * Process-wide singleton owning one Volley RequestQueue and one ImageLoader that all callers
 * share.
 */
public class RequestManager {

    public static final String TAG_NAME = RequestManager.class.getSimpleName();
    private static RequestManager tInstance;
    private static Context ctx;
    private RequestQueue requestQueue;      // RequestQueue For Request
    private ImageLoader imageLoader;        // ImageLoader For ImageLoader
    private CacheListener cacheListener;


    private RequestManager(Context context) {
        // Static so the queue can be created from it; callers are expected to pass an application
        // context.
        RequestManager.ctx = context;
        requestQueue = getRequestQueue();
        imageLoader = getImageLoader();
    }

    /**
     * Synchronized so two threads cannot each create an instance; the context only matters on the
     * first call.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (null == tInstance) {
            tInstance = new RequestManager(context);
        }
        // Return The Instance
        return tInstance;
    }


    // Create Request Queue For The Request
    public RequestQueue getRequestQueue() {

        if (requestQueue == null) {
            //create
            requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        return requestQueue;
    }


    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // A null FragmentManager gives a new cache that no fragment retains, sized at 25
            // percent of max memory.
            LRUBitmapCache lruBitmapCache = LRUBitmapCache.getInstance(null);
            cacheListener = lruBitmapCache;
            imageLoader = new ImageLoader(getRequestQueue(), lruBitmapCache);
        }
        return imageLoader;
    }


    // Used To Add request in Request Queue
    public <T> void addRequestToQueue(Request<T> request, String TAG) {
        addRequestToQueue(request, TAG, false);
    }

    // Used To Add request in Request Queue
    public <T> void addRequestToQueue(Request<T> request, String TAG, boolean shouldCache) {


        //set tag to identify the request
        request.setTag(TextUtils.isEmpty(TAG) ? TAG_NAME : TAG);

        // A true flag disables response caching so every call hits the API
        if(shouldCache) {
            // The flag is reversed: true turns caching off, false leaves Volley's default caching
            // in place.
            request.setShouldCache(false);
        }

        //add the request object to the request queue
        getRequestQueue().add(request);

    }

    //use the default TAG to identify the request
    public <T> void addRequestToQueue(Request<T> request) {
        addRequestToQueue(request, TAG_NAME);
    }

    // Cancel all pending requests with the given tag
    public void cancelPendingRequest(Object tag) {
        // A null tag is ignored, because Volley's cancelAll rejects a null tag.
        if (requestQueue != null && tag != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Clears whole cache.
     */
    public void clearAllCacheImages() {
        if (cacheListener != null) cacheListener.clear();
    }

    /**
     * Removes Image from the cache.
     *
     * @param url URl_Path of the image
     */
    public void removeImageByUrl(final String url){
        if(cacheListener != null && url != null){
            cacheListener.invalidateBitmap(url);
        }
    }
}
