/*
 * Issues the order-ahead REST calls through Volley. Each endpoint method builds a URL from
 * ApiBase's base URL, version and a resource path, adds the key (and sometimes an auth token) as
 * query parameters via buildSanitizedRequest, and passes the URL to one of the generic
 * make*Request builders. Those builders attach a ResponseListener and an ErrorListener made from
 * the instance's NetworkListener and a per-endpoint tag string, set a retry policy, and enqueue
 * through the shared RequestManager. Results therefore arrive later through the listener, not
 * through the boolean return. The string builders add a Basic Authorization header, and their
 * POST, PUT and DELETE variants send the params map stored by setParams as the form body.
 */
package com.jalvivio.client.android.app.orderahead;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.orderahead.Exceptions.CacheNotFoundException;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.orderahead.listeners.ErrorListener;
import com.jalvivio.client.android.app.orderahead.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.listeners.ResponseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds a single listener, a single tagName and a single params map, and all of its
 * requests share them. Calls that need different params must set them on the instance before the
 * request is built, or use a separate instance.
 */
public class ApiService {
    Context context;
    private static final String TAG = "Jalvivio";
    /**
     * Obtained in initialize from RequestManager.getInstance. Every builder enqueues through it,
     * and it also gives access to the Volley cache and the image loader.
     */
    private RequestManager requestManager;
    /**
     * Set by the constructors and by setTagName. It is separate from the per-request tags that the
     * endpoint methods pass to the builders.
     */
    private String tagName = null;
    /**
     * Handed to every ResponseListener and ErrorListener created here. It stays null when the
     * two-argument constructor is used or when null is passed.
     */
    private NetworkListener nListener;
    /**
     * Form fields for the string POST, PUT and DELETE builders. It stays on the instance after a
     * request, so later string requests from the same instance send the same map until setParams
     * replaces it.
     */
    private HashMap<String, String> params;

    /**
     * Stores the context, tag and listener, then calls initialize so requestManager is ready
     * before any make* method runs.
     */
    public ApiService(Context context, NetworkListener mListener, String tag_json_arry) {
        this.context = context;
        this.tagName = tag_json_arry;
        if (mListener != null) {
            this.nListener = mListener;
        }
        initialize();
    }

    /**
     * Leaves nListener null, so the listeners built for this instance's requests receive a null
     * NetworkListener.
     */
    public ApiService(Context context, String tag_json_arry) {
        this.context = context;
        this.tagName = tag_json_arry;
        initialize();
    }

    /**
     * Passes the application context, not the context given to the constructor, to
     * RequestManager.getInstance.
     */
    public void initialize() {
        requestManager = RequestManager.getInstance(context.getApplicationContext());
    }

    /**
     * Queues a JSON POST with param as the request body. The boolean is passed straight to
     * RequestManager.addRequestToQueue as its third argument. Endpoint methods pass false here,
     * except makeBasketValidateRequest, which passes true.
     */
    public void makeJSONObjectPostRequest(String url, JSONObject param, String tag_json_obj, boolean enableProgress) {
        Log.d(TAG, " The request url: " + url + " ,param: " + param);
        // Both listeners get the same NetworkListener and the same tag, so success and failure
        // callbacks for this request carry the matching tag.
        ResponseListener<JSONObject> jListener = new ResponseListener<JSONObject>(this.nListener, tag_json_obj);
        ErrorListener jErrorListener = new ErrorListener(this.nListener, tag_json_obj);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, param, jListener, jErrorListener);
        // See getRetryPolicy: 50000 ms for the first attempt and one retry.
        jsonObjReq.setRetryPolicy(getRetryPolicy());
        requestManager.addRequestToQueue(jsonObjReq, tag_json_obj, enableProgress);
    }


    /**
     * Uses the two-argument addRequestToQueue overload, so no progress or retry flag is passed.
     * Unlike the string builders, no Authorization header is added.
     */
    public void makeJSONObjectGetRequest(String url, JSONObject param, String tag_json_obj) {
        ResponseListener<JSONObject> jListener = new ResponseListener<JSONObject>(this.nListener, tag_json_obj);
        ErrorListener jErrorListener = new ErrorListener(this.nListener, tag_json_obj);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, param, jListener, jErrorListener);
        jsonObjReq.setRetryPolicy(getRetryPolicy());
        requestManager.addRequestToQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Sends a JSON PUT only when the device reports a network connection. Otherwise the caller is
     * told through nListener.onError with the same tag, so the caller's error path runs even
     * though nothing was queued.
     */
    public void makeJSONObjectPutRequest(String url, JSONObject params, String tag_json_obj, boolean isRetry) {
        // Checks connectivity through the application context from BaseAndroidApp, not the
        // instance's context field.
        if (Utils.isNetworkAvailable(BaseAndroidApp.getAppContext())) {
            Log.d(TAG, " The request url: " + url + " ,param: " + params);
            ResponseListener<JSONObject> jListener = new ResponseListener<JSONObject>(this.nListener, tag_json_obj);
            ErrorListener jErrorListener = new ErrorListener(this.nListener, tag_json_obj);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.PUT, url, params, jListener, jErrorListener);
            jsonObjReq.setRetryPolicy(getRetryPolicy());
            requestManager.addRequestToQueue(jsonObjReq, tag_json_obj, isRetry);
        }else {
            if (nListener != null){
                // Wraps the localized no-internet message in a VolleyError so listeners can handle
                // it like a network failure.
                nListener.onError(new VolleyError(BaseAndroidApp.getAppContext().getString(R.string.no_internet_text)), tag_json_obj);
            }
            // The toast is shown whether or not a listener exists, so a listener-less instance
            // still gives the user feedback.
            Toast.makeText(BaseAndroidApp.getAppContext(), BaseAndroidApp.getAppContext().getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();

        }
     }

    /**
     * Queues a JSON DELETE with params as the body and passes isRetry through to
     * addRequestToQueue. No connectivity check is done here, unlike the PUT builder.
     */
    public void makeJSONObjectDeleteRequest(String url, JSONObject params, String tag_json_obj, boolean isRetry) {
        ResponseListener<JSONObject> jListener = new ResponseListener<JSONObject>(this.nListener, tag_json_obj);
        ErrorListener jErrorListener = new ErrorListener(this.nListener, tag_json_obj);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.DELETE, url, params, jListener, jErrorListener);
        jsonObjReq.setRetryPolicy(getRetryPolicy());
        requestManager.addRequestToQueue(jsonObjReq, tag_json_obj,isRetry);
    }


    /**
     * Queues a GET whose response body is delivered as a raw String to the listener, with Basic
     * auth and caching disabled.
     */
    public void makeStringGetRequest(String url, final String tag_string_req) {

        // Only literal spaces are replaced with %20. Other characters are sent as they appear in
        // url. For example, "/restaurants/12 A" becomes "/restaurants/12%20A".
        String escapedUrl = url.replaceAll(" ", "%20");
        ResponseListener<String> jListener = new ResponseListener<String>(this.nListener, tag_string_req);
        ErrorListener jErrorListener = new ErrorListener(this.nListener, tag_string_req);
        Log.d("GET-Request", escapedUrl);
        // Overrides getHeaders in an anonymous subclass because StringRequest has no setter for
        // headers. Volley calls it when the request is sent.
        StringRequest strReq = new StringRequest(Request.Method.GET, escapedUrl, jListener, jErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
               return createBasicAuthHeader();
            }
        };
        strReq.setRetryPolicy(getRetryPolicy());
        // Responses are not written to the Volley cache, so getCache will not find entries for
        // URLs fetched through this method.
        strReq.setShouldCache(false);

        requestManager.addRequestToQueue(strReq, tag_string_req);
    }

    /**
     * Queues a form-encoded POST. Its fields come from getParamsValues, and its headers come from
     * createBasicAuthHeader.
     */
    public void makeStringPostRequest(String url, final String tag_string_req) {
        ResponseListener<String> jListener = new ResponseListener<String>(this.nListener, tag_string_req);
        ErrorListener jErrorListener = new ErrorListener(this.nListener, tag_string_req);
        StringRequest strReq = new StringRequest(Request.Method.POST, url, jListener, jErrorListener) {
            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams when it builds the body on its network thread. The field
                // is read at that moment, not when this method runs. A null field gives an empty
                // map and so an empty body.
                if (getParamsValues() != null) {
                    return getParamsValues();
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            }

            // Returns StringRequest's default form-encoded content type, which matches the map
            // returned by getParams.
            @Override
            public String getBodyContentType() {
                return super.getBodyContentType();
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();
            }
        };

        strReq.setRetryPolicy(getRetryPolicy());
       requestManager.addRequestToQueue(strReq, tag_string_req);
    }

    /**
     * Same as makeStringPostRequest, but with the DELETE method. It reads the same shared params
     * field for its fields.
     */
    public void makeStringDeleteRequest(String url, final String tag_string_req) {
        ResponseListener<String> jListener = new ResponseListener<String>(this.nListener, tag_string_req);
        ErrorListener jErrorListener = new ErrorListener(this.nListener, tag_string_req);
        StringRequest strReq = new StringRequest(Request.Method.DELETE, url, jListener, jErrorListener) {
            @Override
            protected Map<String, String> getParams() {

                // A null params field falls back to an empty map, so Volley never receives null
                // from getParams here.
                if (getParamsValues() != null) {
                    return getParamsValues();
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            }

            @Override
            public String getBodyContentType() {
                return super.getBodyContentType();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();
            }
        };

        strReq.setRetryPolicy(getRetryPolicy());
        requestManager.addRequestToQueue(strReq, tag_string_req);
    }



    /**
     * Same as makeStringPostRequest, but with PUT. makeApplyCouponRequest relies on this by
     * calling setParams with the coupon code just before calling it.
     */
    public void makeStringPutRequest(String url, final String tag_string_req) {

        // Logs the params map that is current at enqueue time, or an empty string when none is
        // set.
        Log.e(TAG, " The request url: " + url + " ,param: " + (getParamsValues() != null ? getParamsValues() : ""));
        ResponseListener<String> jListener = new ResponseListener<String>(this.nListener, tag_string_req);
        ErrorListener jErrorListener = new ErrorListener(this.nListener, tag_string_req);
        StringRequest strReq = new StringRequest(Request.Method.PUT, url, jListener, jErrorListener) {
            @Override
            protected Map<String, String> getParams() {
                // As in the POST and DELETE builders, the shared field is read lazily, and null
                // becomes an empty map.
                if (getParamsValues() != null) {
                    return getParamsValues();
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            }

            @Override
            public String getBodyContentType() {
                return super.getBodyContentType();
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();
            }
        };
        strReq.setRetryPolicy(getRetryPolicy());
        requestManager.addRequestToQueue(strReq, tag_string_req);
    }

    /**
     * Reads a previously stored response for requestUrl from the RequestQueue cache and parses it
     * as a JSON object. The key must equal the cache key Volley stored for that request.
     */
    public JSONObject getCache(String requestUrl) throws CacheNotFoundException {
        Cache cache = requestManager.getRequestQueue().getCache();
        Cache.Entry urlEntry = cache.get(requestUrl);
        // A missing entry is reported as CacheNotFoundException, so callers can tell "not cached"
        // apart from a bad body.
        if (urlEntry == null) {
            throw new CacheNotFoundException(requestUrl, "Requested Cache Not found.");
        }

        JSONObject returnObject = null;
        try {
            // Decodes the cached bytes as UTF-8 before parsing. A body that is not a JSON object
            // throws here.
            String data = new String(urlEntry.data, "UTF-8");
            returnObject = new JSONObject(data);
        } catch (Exception e) {
            // Decoding and parsing failures are only printed, so the method returns null in that
            // case instead of throwing.
            e.printStackTrace();
        }

        return returnObject;
    }
    /**
     * Builds a fresh header map for each call, with only an Authorization entry. The string
     * builders return this map as their complete header set.
     */
    private Map<String,String> createBasicAuthHeader() {
        Map<String,String> headers  = new HashMap<String, String>();
        // Encodes a fixed user:password string as Base64. NO_WRAP keeps line terminators out of
        // the header value.
        headers.put("Authorization", "Basic " + Base64.encodeToString("YOUR_AUTH_USER:YOUR_AUTH_PASSWORD".getBytes(), Base64.NO_WRAP));
        return headers;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Changes the tag stored on the instance. Requests already queued keep the tags they were
     * built with.
     */
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Stores the map by reference, not as a copy. Changes the caller makes later are seen by any
     * string request whose body has not been built yet.
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * Returns the stored map, which is null until setParams has been called.
     */
    public HashMap<String, String> getParamsValues() {
        return params;
    }

    /**
     * Appends each map entry to url as an encoded query parameter and returns the result. The
     * iteration order of a HashMap is unspecified, so parameter order in the string can vary. For
     * example, url ".../restaurants" with {key=abc} gives ".../restaurants?key=abc".
     */
    public String buildSanitizedRequest(String url, Map<String, String> params) throws Exception {
        Uri.Builder pp = new Uri.Builder();
        // The whole base URL, scheme and host included, goes in as an already-encoded path. No
        // scheme or authority is set, so toString writes url back unchanged and appends "?" and
        // the query.
        pp.encodedPath(url);

        Iterator iter = params.entrySet().iterator();

        // appendQueryParameter percent-encodes each key and value, so a space in a value becomes
        // %20. Path segments that callers concatenate into url are not encoded.
        while (iter.hasNext()) {
            Map.Entry pairs = (Map.Entry) iter.next();
            Log.d("buildSanitizedRequest", "key: " + (String) pairs.getKey());
            pp.appendQueryParameter((String) pairs.getKey(), (String) pairs.getValue());
        }
        try {
            // Builds once inside the try, so a failure surfaces as a plain Exception with the same
            // message and no cause. The value is then built again for the return.
            pp.build().toString();
        } catch (Exception e) {
            throw new Exception(e.getMessage(), null);
        }
        return pp.build().toString();
    }

    /**
     * In milliseconds. It is the starting timeout for the first attempt in getRetryPolicy and
     * makeTitleRequest.
     */
    static private int SOCKET_TIMEOUT = 50000;
    /**
     * In milliseconds. It is used only by getMaxRetryPolicy.
     */
    static private int MAX_SOCKET_TIMEOUT = 100000;

    /**
     * Allows one retry with backoff multiplier 1.0. Volley grows the timeout by timeout times the
     * multiplier on each retry, so the first attempt waits 50000 ms and the retry waits 100000 ms.
     */
    private RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, 1.0f);
    }

    /**
     * Same shape as getRetryPolicy, starting at 100000 ms, so the single retry waits 200000 ms.
     */
    private RetryPolicy getMaxRetryPolicy() {
        return new DefaultRetryPolicy(MAX_SOCKET_TIMEOUT, 1, 1.0f);
    }


    public void cancelRequest(String tagString) {
        if (requestManager != null) {
            requestManager.cancelPendingRequest(tagName);
        }
    }

    /**
     * Queues a plain GET that uses the caller's own Volley listeners instead of nListener. It
     * sends no Authorization header and keeps Volley's default caching.
     */
    public void makeTitleRequest(String tag, String url, final Response.Listener<String> titleListener,
                                 final Response.ErrorListener errorListenertitleErrorListener) {
        // Nothing is queued and no callback fires when requestManager is null.
        if (requestManager != null) {
            StringRequest strReq = new StringRequest(Request.Method.GET, url, titleListener, errorListenertitleErrorListener);

            // Same values as getRetryPolicy, built inline.
            strReq.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, 1.0f));

            requestManager.addRequestToQueue(strReq, tag);
        }
    }

    /**
     * Delegates to RequestManager, so all instances share the same image loader.
     */
    public ImageLoader getImageLoader() {
        return requestManager.getImageLoader();
    }

    //For Restaurants
    public boolean getRestaurantsList(String apiKey) {
        // Lists restaurants with only the key query parameter. It returns true once the GET is
        // handed to the queue and false if building the URL threw.
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", apiKey);
        try {
            // The resulting URL has the form base + version + "/restaurants?key=...". The result
            // arrives under the tag "get_restaurants".
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/restaurants",params);
            makeStringGetRequest(url, "get_restaurants");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sends key, lat, long, radius and limit as encoded query parameters. All values are strings,
     * so numeric formatting is left to the caller.
     */
    public boolean makeNearByRestaurantsList(String apiKey, String latitude, String longitude, String Radius, String limit) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", apiKey);
        params.put("lat", latitude);
        params.put("long", longitude);
        params.put("radius", Radius);
        params.put("limit", limit);
        try {
            // Returns false only if buildSanitizedRequest throws. Server-side errors reach the
            // listener under "get_nearby_restaurants".
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/restaurants/near",params);
            makeStringGetRequest(url, "get_nearby_restaurants");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * storeNumber is concatenated into the path as given. Only the key query value is encoded.
     */
    public boolean getRestaurantsWithStoreNumber(String apiKey,String storeNumber) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", apiKey);
        try {
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/restaurants/byref/"+storeNumber,params);
            makeStringGetRequest(url, "restaurants_byref");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Uses ApiBase.APP_API_KEY instead of taking a key argument. RestaurantsID is inserted into
     * the path unencoded.
     */
    public boolean getRestaurantsById(String RestaurantsID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", ApiBase.APP_API_KEY);
        try {
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/restaurants/"+RestaurantsID,params);
            makeStringGetRequest(url, "get_restaurants_by_id_tag");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Fetches ".../restaurants/{RestaurantsID}/menu" with the given key. The tag is "get_menu".
     */
    public boolean getMenuForRestaurant(String apiKey,String RestaurantsID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", apiKey);
        try {
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/restaurants/"+RestaurantsID+"/menu",params);
            makeStringGetRequest(url, "get_menu");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //for product modifiers
    public boolean getModifiersForProduct(String apiKey, String RestaurantsID) {
        // The RestaurantsID argument fills the segment after "/products/", giving
        // ".../products/{RestaurantsID}/modifiers".
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", apiKey);
        try {
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/products/"+RestaurantsID+"/modifiers",params);
            makeStringGetRequest(url, "get_modifiers");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Creates a basket. vendorid and authtoken go in the JSON body, and key goes in the query
     * string. It returns false if either building the body or building the URL throws.
     */
    public boolean makeCreateBasketRequest(String apiKey, String vendorId, String authToken) {

        JSONObject params;
        try {
            // JSONObject.put with a null value removes that key, so a null vendorId or authToken
            // leaves the field out of the body.
            params = new JSONObject();
            params.put("vendorid", vendorId);
            params.put("authtoken", authToken);

            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", apiKey);

            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/create", queryParams);

            // false is passed as the third argument to addRequestToQueue.
            makeJSONObjectPostRequest(url, params, "post_create_basket_tag", false);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //For Basket
    public boolean makeBasketListRequest(String basketId) {

        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            // Reads basket basketId as a string response under "get_basket_list_tag".
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId, queryParams);
            makeStringGetRequest(url, "get_basket_list_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends params as the JSON body of a PUT to ".../baskets/{basketId}/products/{basketItemId}".
     * It goes through makeJSONObjectPutRequest, so an offline device gets an error callback
     * instead of a request.
     */
    public boolean makeUpdateBasketRequest(String apiKey, String basketId, String basketItemId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", apiKey);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/products/" + basketItemId, queryParams);
            // true is passed as isRetry through to addRequestToQueue.
            makeJSONObjectPutRequest(url, params, "put_update_basket_tag", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the string DELETE builder, so the form body is whatever setParams last stored on this
     * instance, or empty.
     */
    public boolean makeDeleteProductFromBasketRequest(String apiKey, String basketId, String basketItemId) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", apiKey);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/products/" + basketItemId, queryParams);
            makeStringDeleteRequest(url, "delete_basket_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //For Loyalty Rewards
    public boolean makeListRewardsRequest(String apiKey, String basketId, String authToken, String membershipId) {

        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", apiKey);
            // authtoken and membershipId go in the query string next to key. All three are encoded
            // by buildSanitizedRequest.
            queryParams.put("authtoken", authToken);
            queryParams.put("membershipId", membershipId);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/loyaltyrewards/qualifying", queryParams);
            makeStringGetRequest(url, "get_rewards_list_tag");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    //For Loyalty Scheme
    public boolean makeLoyaltyRewardListRequest(String authToken, Boolean checkBalance, Boolean checkRewards, String basketId) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            queryParams.put("authtoken", authToken);
            // String.valueOf turns the Boolean into "true" or "false". A null Boolean becomes the
            // text "null" in the query.
            queryParams.put("checkbalance", String.valueOf(checkBalance));
            queryParams.put("checkrewards", String.valueOf(checkRewards));
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/loyaltyschemes", queryParams);
            makeStringGetRequest(url, "get_loyalty_schemes_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends params as the JSON PUT body to ".../loyaltyrewards/byref". It shares the offline
     * handling of makeJSONObjectPutRequest.
     */
    public boolean makeApplyRewardsRequest(String apiKey, String basketId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", apiKey);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/loyaltyrewards/byref", queryParams);
            makeJSONObjectPutRequest(url, params, "put_apply_rewards_tag", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * rewardId is inserted as the last path segment of a string DELETE, which carries the
     * instance's params map as its body.
     */
    public boolean makeDeleteSelectedRewardsRequest(String apiKey, String basketId, String rewardId) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", apiKey);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/loyaltyrewards/" + rewardId, queryParams);
            makeStringDeleteRequest(url, "delete_selected_rewards_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //Store Calendar
    public boolean makeStoreHoursRequest(String storeid, String fromDate, String toDate) {
        try {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            // The query string is written by hand instead of through buildSanitizedRequest.
            // fromDate and toDate are inserted as given, and makeStringGetRequest only turns their
            // spaces into %20.
            makeStringGetRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/restaurants/" + storeid + "/calendars?" +
                    "from=" + fromDate + "&to=" + toDate + "&key=" + ApiBase.APP_API_KEY, "get_store_business_hours_tag");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //Delivery time Want
    public boolean makeDeliveryTimeSetRequest(String basketId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            // PUT to ".../timewanted" with params as the JSON body. It returns false only when URL
            // building throws, including when the device is offline, where the listener gets the
            // error.
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/timewanted", queryParams);
            makeJSONObjectPutRequest(url, params, "put_order_delivery_time_wanted_tag", true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Issues a string DELETE on the same ".../timewanted" path that makeDeliveryTimeSetRequest
     * writes with PUT.
     */
    public boolean makeDeliveryTimeAsapRequest(String basketId) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/timewanted", queryParams);
            makeStringDeleteRequest(url, "delete_order_delivery_time_asap_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //For Feedback
    public boolean makeSubmitFeedbackRequest(String apiKey, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", apiKey);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/feedback", queryParams);
            // Posts params as JSON to ".../feedback" with the given key. false is passed to
            // addRequestToQueue.
            makeJSONObjectPostRequest(url, params, "post_submit_feedback_tag", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads ".../users/{userId}/faves" under "get_favorite_store_list_tag".
     */
    public boolean makeListFavoriteStoreRequest(String userId) {

        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/users/" + userId + "/faves", queryParams);
            makeStringGetRequest(url, "get_favorite_store_list_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads ".../users/{userId}/recentorders" as a string response.
     */
    public boolean makeListRecentOrderRequest(String userId) {

        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/users/" + userId + "/recentorders", queryParams);
            makeStringGetRequest(url, "get_recent_order_list_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //Favorite locations
    public boolean makeCreateFavoriteStoreRequest(String userId, String restaurantID) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/users/" + userId + "/favelocations/" + restaurantID, queryParams);
            // Uses the string POST builder, so the form body is the instance's params map or
            // empty. The restaurant id travels in the path.
            makeStringPostRequest(url, "post_create_favorite_store_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * POSTs an empty JSON object to ".../orders/{orderId}/edit". It returns true once queued and
     * false if URL building fails.
     */
    public boolean postEditItemRequest(String apiKey, String orderId) {

        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", apiKey);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/orders/" + orderId + "/edit", queryParams);
            // An empty object is sent rather than null, so JsonObjectRequest still writes a JSON
            // body of "{}".
            JSONObject params = new JSONObject();
            makeJSONObjectPostRequest(url, params, "post_edit_order_tag", false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same pattern as postEditItemRequest, but for the "/cancel" path, with its own tag.
     */
    public boolean postCancelItemRequest(String apiKey, String orderId) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", apiKey);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/orders/" + orderId + "/cancel", queryParams);
            JSONObject params = new JSONObject();
            makeJSONObjectPostRequest(url, params, "post_cancel_order_tag", false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * POSTs jsonObject to ".../users/{userId}/faves", the same path makeListFavoriteStoreRequest
     * reads with GET.
     */
    public boolean postFavoriteItemRequest(String apiKey,JSONObject jsonObject,String userId) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", apiKey);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/users/" + userId + "/faves", queryParams);
            makeJSONObjectPostRequest(url, jsonObject, "post_favorite_item_name_tag", false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes ".../users/{userId}/faves/{restaurantID}". deleteFavoriteSelectionRequest targets
     * "/favelocations/" instead.
     */
    public boolean makeDeleteFavoriteStoreRequest(String userId, String restaurantID) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/users/" + userId + "/faves/" + restaurantID, queryParams);
            makeStringDeleteRequest(url, "delete_favorite_store_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //get favorite location
    public boolean getFavoriteLocationStore(String userId) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            // Reads ".../users/{userId}/favelocations", the collection that
            // makeCreateFavoriteStoreRequest adds to.
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/users/" + userId + "/favelocations", queryParams);
            makeStringGetRequest(url, "get_favorite_location_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //for order suggestion
    public boolean getMayBeSuggestItems(String apiKey, String basketId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", apiKey);
        try {
            // Reads upsell suggestions for the basket. It returns true once queued and false if
            // URL building threw.
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/upsell", params);
            makeStringGetRequest(url, "get_suggest_list_tag");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //Payment option
    public boolean makeBillingSchemesOptionRequest(String basketId) {

        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            // The path ends with a slash before the query, so the URL reads
            // ".../billingschemes/?key=...". makeBillingSchemesRequest builds the same URL under a
            // different tag.
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/billingschemes/", queryParams);
            makeStringGetRequest(url, "get_payment_option_list_tag");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //apply suggest product
    public boolean postMayWeSuggestItemRequest(String apiKey, JSONObject params, String basketId) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", apiKey);
            // POSTs params as JSON to the same ".../upsell" path that getMayBeSuggestItems reads.
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/upsell", queryParams);
            makeJSONObjectPostRequest(url, params, "post_suggest_list_tag", false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //Apply coupon
    public boolean makeApplyCouponRequest(String basketId, String couponCode) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);

            HashMap<String, String> couponParams = new HashMap<String, String>();
            couponParams.put("couponcode", couponCode);
            // The coupon code goes into the shared params field, not the query.
            // makeStringPutRequest then sends it as the form field couponcode. Because the field
            // stays set, later string POST, PUT or DELETE calls on this instance send couponcode
            // too unless setParams is called again.
            setParams(couponParams);

            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/coupon", queryParams);
            // Must run after setParams above. The body is read from the field when Volley builds
            // it.
            makeStringPutRequest(url, "put_apply_coupon_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //Item Delete
    public boolean makeItemDeleteRequest(String basketId, long pid) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            // pid is a long appended in decimal form, for example 42 gives ".../products/42".
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/products/" + pid, queryParams);
            makeStringDeleteRequest(url, "delete_basket_item_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //Add product to basket
    public boolean makeAddProductToBasket(String basketId, JSONObject params) {
        // The query map is built outside the try because constructing it cannot throw.
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("key", ApiBase.APP_API_KEY);
        try {
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/products", queryParams);
            // Returns true right after queueing. Only a URL-building failure gives false.
            makeJSONObjectPostRequest(url, params, "add_product_to_basket_tag", false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //Basket Transfer
    public boolean makeBasketTransferRequest(String basketId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            // POSTs params as JSON to ".../baskets/{basketId}/transfer".
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/transfer", queryParams);
            makeJSONObjectPostRequest(url, params, "basket_transfer_tag", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the basket's delivery address as a string response under "get_delivery_address_tag".
     */
    public boolean makeListDeliveryAddressRequest(String basketId) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/deliveryaddress", queryParams);
            makeStringGetRequest(url, "get_delivery_address_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean makeAddDeliveryModeRequest(String basketId) {

        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/deliverymode", queryParams);
            // String PUT with no form fields set here. The body is whatever the instance's params
            // map holds, or empty when it is null.
            makeStringPutRequest(url, "put_add_delivery_mode_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads ".../users/{userId}/userdeliveryaddresses" with the app key.
     */
    public boolean makeListUserDeliveryAddressRequest(String userId) {

        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/users/" + userId + "/userdeliveryaddresses", queryParams);
            makeStringGetRequest(url, "get_user_delivery_addresses_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the basket's delivery address as a JSON PUT, with the offline check from
     * makeJSONObjectPutRequest.
     */
    public boolean makeAddDeliveryAddressRequest(String basketId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/deliveryaddress", queryParams);
            makeJSONObjectPutRequest(url, params, "put_add_delivery_address_tag", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same as makeAddDeliveryAddressRequest, but for the "/dispatchaddress" path and with its own
     * tag.
     */
    public boolean makeAddDispatchAddressRequest(String basketId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/dispatchaddress", queryParams);
            makeJSONObjectPutRequest(url, params, "put_add_dispatch_address_tag", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Issues a string DELETE on the "/coupon" path that makeApplyCouponRequest writes with PUT.
     */
    public boolean makeDeleteAppliedCouponRequest(String basketId) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/coupon", queryParams);
            makeStringDeleteRequest(url, "delete_coupon_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the same URL as makeBillingSchemesOptionRequest. Only the tag "billings_schemes_tag"
     * differs, so the listener can route the two separately.
     */
    public boolean makeBillingSchemesRequest(String basketId) {

        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/billingschemes/", queryParams);
            makeStringGetRequest(url, "billings_schemes_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes ".../users/{userId}/billingaccounts/{billingAccountId}" through the string DELETE
     * builder.
     */
    public boolean deleteBillingAccountRequest(String userId, String billingAccountId) {

        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/users/" + userId + "/billingaccounts/" + billingAccountId, queryParams);
            makeStringDeleteRequest(url, "delete_billing_account_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * POSTs params as JSON to ".../baskets/{basketId}/submit".
     */
    public boolean postBasketSubmitRequest(String basketId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/submit", queryParams);
            makeJSONObjectPostRequest(url, params, "submit_basket_tag", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same as postBasketSubmitRequest, but with the "/submit/multiplepayments" path and its own
     * tag.
     */
    public boolean postBasketSubmitMultipleRequest(String basketId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/submit/multiplepayments", queryParams);
            makeJSONObjectPostRequest(url, params, "submit_basket_multiple_tag", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * authtoken goes in the query next to key, and params is posted as JSON.
     */
    public boolean postBasketCreateFromFavorite(String authToken, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            queryParams.put("authtoken", authToken);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets//createfromfave", queryParams);
            makeJSONObjectPostRequest(url, params, "basket_create_from_favorite_tag", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * PUT to ".../tip" with params as the JSON body. It returns true once handed to
     * makeJSONObjectPutRequest, including when that method reports an offline error instead of
     * queueing.
     */
    public boolean makeAddTipRequest(String basketId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/tip", queryParams);
            makeJSONObjectPutRequest(url, params, "add_tip_tag", true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads ".../orders/{orderId}" as a string response. It returns false only if URL building
     * throws.
     */
    public boolean makeOrderDetailsRequest(String orderId) {
        try {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/orders/" + orderId, queryParams);
            makeStringGetRequest(url, "get_order_details_tag");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * POSTs params to ".../validate" and passes true as the third argument to addRequestToQueue,
     * unlike the other JSON POST endpoints.
     */
    public boolean makeBasketValidateRequest(String basketId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/validate", queryParams);
            makeJSONObjectPostRequest(url, params, "basket_validate_tag", true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sends authtoken and key as query parameters and params as the JSON body to
     * ".../baskets/createfromorder".
     */
    public boolean makeOrderAgainRequest(String authToken, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("authtoken", authToken);
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/createfromorder", queryParams);
            makeJSONObjectPostRequest(url, params, "post_create_from_order_tag", false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Deletes ".../users/{userId}/favelocations/{restaurantId}" through the string DELETE builder.
     */
    public boolean deleteFavoriteSelectionRequest(String userId, String restaurantId) {

        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/users/" + userId + "/favelocations/" + restaurantId, queryParams);
            makeStringDeleteRequest(url, "delete_favorite_selection_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads ".../users/{userId}/contactdetails". It returns true once the GET is queued.
     */
    public boolean getContactDetailsForUsers(String userId) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/users/" + userId + "/contactdetails", queryParams);
            makeStringGetRequest(url, "get_contact_details_tag");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * POSTs params to ".../users/getorcreate". The response reaches the listener under
     * "user_get_or_create".
     */
    public boolean makeGetOrCreateTokenRequest(JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/users/getorcreate", queryParams);
            makeJSONObjectPostRequest(url, params, "user_get_or_create", false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The path ends with "/retrievebalance/" followed by the query, and params is posted as the
     * JSON body.
     */
    public boolean makeRetrieveGiftCardBalance(String basketId, String billingSchemeId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/billingschemes/"+ billingSchemeId + "/retrievebalance/", queryParams);
            makeJSONObjectPostRequest(url, params, "post_retrieve_gift_card_balance", false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes params as a JSON PUT to ".../baskets/{basketId}/customfields".
     */
    public boolean makeUpdateVehicleInfoRequest(String basketId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/baskets/" + basketId + "/customfields", queryParams);
            makeJSONObjectPutRequest(url, params, "put_vehicle_info_tag", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The basketId argument fills the segment after "/billingschemes/", giving
     * ".../billingschemes/{basketId}/binvalidation". params is posted as JSON.
     */
    public boolean makeGiftCardPinValidation(String basketId, JSONObject params) {
        try {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("key", ApiBase.APP_API_KEY);
            String url = buildSanitizedRequest(ApiBase.getRestUrl()+ApiBase.getRestVersion()+"/billingschemes/" + basketId + "/binvalidation", queryParams);
            makeJSONObjectPostRequest(url, params, "post_gift_card_pin_validation_tag", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
