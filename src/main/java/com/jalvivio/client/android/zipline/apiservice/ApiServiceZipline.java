package com.jalvivio.client.android.zipline.apiservice;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalvivio.client.android.api.R;
import com.jalvivio.client.android.zipline.listeners.ErrorListener;
import com.jalvivio.client.android.zipline.listeners.NetworkListener;
import com.jalvivio.client.android.zipline.listeners.ResponseListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends Zipline card validation requests through the shared Volley queue, attaching Basic
 * Authentication to every request.
 */
public class ApiServiceZipline {

    Context context;
    // Init Fields
    private RequestManager requestManager;

    private NetworkListener nListener;

    private static final String TAG = "Zipline";
    private String tagName = null;
    private HashMap<String, String> params; // parameters send to Server
    /**
     * Timeout in milliseconds, 100000 being 100 seconds; used only by getMaxRetryPolicy.
     */
    private static int MAX_SOCKET_TIMEOUT = 100000;

    static int hashCount = -1;

    public ApiServiceZipline(Context context, NetworkListener networkListener, final String tagName) {
        this.context = context;
        this.tagName = tagName;
        // A null listener leaves nListener null, and the response and error listeners are then
        // built with null.
        if (networkListener != null) {
            this.nListener = networkListener;
        }
        initialize();
    }

    public ApiServiceZipline(Context context, final String tagName) {
        this.context = context;
        this.tagName = tagName;
        initialize();
    }


    // Create Volley Object
    public void initialize() {
        // The application context is passed so the singleton queue does not hold on to the
        // caller's context.
        requestManager = RequestManager.getInstance(context.getApplicationContext());
    }

    /**
     * Make The Volley Json Object POST Request
     *
     * @param url       End point request
     * @param body      params to pass into request
     * @param TAG_NAME  Used For The Api Call Back Response
     */
    private void makeVolleyJsonObjectPostRequest(String url, JSONObject body, final String TAG_NAME, boolean shouldCache) {
        Log.d(TAG, " The request url: " + url + " ," + "param: " + body);

        // ResponseListener Callback
        ResponseListener responseListener = new ResponseListener(nListener, TAG_NAME);
        // Both listeners carry the same tag so a callback can tell which call it belongs to.
        ErrorListener errorListener = new ErrorListener(nListener, TAG_NAME);

        //volley ---
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, body,
                responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are rebuilt on each call from string resources, so credential changes
                // take effect without recreating the service.
                return createBasicAuthHeader(); //calling header code
            }
        };

        //add request Queue
        requestManager.addRequestToQueue(jsonObjReq, TAG_NAME, shouldCache);
    }

    /**
     * Posts a JSON object request through Volley with Basic Authentication
     *
     * @param request_url       End point request
     * @param body      params to pass into request
     * @param TAG_NAME  Used For The Api Call Back Response
     */
    // body is the jsonob that needs to be send as a parameter(for post request)
    private void makeJSONObjectPostRequest(String request_url, JSONObject body, final String TAG_NAME, boolean shouldCache) {
        Log.d(TAG, " The request url: " + request_url);


        // ResponseListener Callback
        ResponseListener responseListener = new ResponseListener(nListener, TAG_NAME);
        ErrorListener errorListener = new ErrorListener(nListener, TAG_NAME);

        //volley ---
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, request_url, body,
                responseListener, errorListener) {

            // Here You Can Send The Parameter For The Api
            @Override
            protected Map<String, String> getParams() {
                // Volley does not use getParams for a request that already has a JSON body, so
                // these values do not reach the server here.
                if(getParamsValues() != null){
                    return getParamsValues();
                }else{
                    return new HashMap<String, String>();
                }
            }
            // Kept as the JSON content type from the parent request.
            @Override
            public String getBodyContentType() {
                return super.getBodyContentType();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader(); //calling header code
            }

        };

        //add request Queue
        requestManager.addRequestToQueue(jsonObjReq, TAG_NAME, shouldCache);
    }


    /**
     * With MAX_SOCKET_TIMEOUT of 100000 the first attempt waits 100 seconds, and later retries wait
     * longer by the backoff multiplier.
     */
    private RetryPolicy getMaxRetryPolicy() {
        return new DefaultRetryPolicy(MAX_SOCKET_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }


    // Cancel Http Request
    public void cancelRequest(String TAG) {
        // Cancels by the stored tagName, not by the argument passed in.
        if (requestManager != null) {
            requestManager.cancelPendingRequest(tagName);
        }
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * The map is stored as given; later changes by the caller show up in getParamsValues.
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public HashMap<String, String> getParamsValues() {
        return params;
    }

    // Builds the Basic Auth Header
    private Map<String, String> createBasicAuthHeader() {

        // Create A Map For Headers
        Map<String, String> headerMap = new HashMap<String, String>();

        // The String To Encode
        String credentials = context.getResources().getString(R.string.zipline_username) + ":" + context.getResources().getString(R.string.zipline_password);
        // Encode String Into Byte[]
        byte[] credentialsBytes = credentials.getBytes(StandardCharsets.UTF_8);

        // Encode Byte[] Into Base64.
        String base64Credentials = Base64.encodeToString(credentialsBytes, Base64.NO_WRAP); // It will give Base64 encoded String without any line break;;

        // For a username "u" and password "p" the header value is "Basic dTpw".
        String authHeader = "Basic " + base64Credentials;

        headerMap.put("Authorization", authHeader);
        return headerMap;
    }



    /**
     * Build Sanitized Request
     * Builds a Uri from the given encoded path.
     *
     * @param postFix_url
     * @return dest-url
     */
    private String buildSanitizedRequest(String postFix_url) {
        // encodedPath keeps the string as already encoded, so the base and postfix must be joined
        // and escaped by the caller beforehand.
        Uri.Builder builder = new Uri.Builder();

        builder.encodedPath(postFix_url);
        Uri uri = builder.build();
        return uri.toString();
    }

    /**
     * Returns true once the request is queued, not when it succeeds; the result arrives through
     * the listeners tagged ZIPLINE_CARD_VALIDATION_TAG.
     */
    public boolean  makeGetCardValidation(JSONObject object){
        try {
            // Passing true here turns off Volley response caching for this request.
            makeJSONObjectPostRequest(buildSanitizedRequest(ApiBaseZipline.getRestUrlValidation(context) + ApiBaseZipline.getPostFixRestUrlValidation(context)), object, ApiBaseZipline.ZIPLINE_CARD_VALIDATION_TAG, true);

        }catch (Exception e){
           e.printStackTrace();
            // Any exception while building or queueing, such as a missing resource, gives false,
            // and nothing is queued.
            return false;
        }
        return true;
    }


}
