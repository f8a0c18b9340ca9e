/*
 * Sends Zipline API calls as Volley JSON POST requests. Each public make method joins a base URL,
 * a postfix and an endpoint path from ApiBaseZipline and passes the result through
 * buildSanitizedRequest. It then hands the URL to one of two private builders, which bind a
 * ResponseListener and ErrorListener to the NetworkListener and a fixed tag, add a Basic auth
 * header from string resources, set a retry policy and enqueue the request on the shared
 * RequestManager. Responses arrive asynchronously through the NetworkListener, and a boolean
 * return reports only whether building and enqueuing threw.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.apiservice;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalvivio.client.android.app.orderahead.api.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.RequestManager;
import com.jalvivio.client.android.app.orderahead.api.listeners.ErrorListener;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.listeners.ResponseListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiServiceZipline {

    private static final String TAG = "Zipline";
    /**
     * Used only by cancelRequest and the tag accessors; the requests themselves are queued under
     * the fixed tags from ApiBaseZipline.
     */
    private String tagName = null;
    Context context;

    /**
     * This is left null by the two-argument constructor or when a null listener is passed, and
     * that null is then handed to every ResponseListener and ErrorListener.
     */
    private NetworkListener nListener;
    /**
     * Read only by the getParams override in makeJSONObjectPostRequest.
     */
    private HashMap<String, String> params;
    private RequestManager requestManager;
    /**
     * In milliseconds, and read only by getMaxRetryPolicy.
     */
    private static int MAX_SOCKET_TIMEOUT = 100000;
    static int hashCount = -1;

    /*constructor*/
    public ApiServiceZipline(Context context, NetworkListener listener, String tagName) {
        this.context = context;
        this.tagName = tagName;
        if (listener != null) {
            this.nListener = listener;
        }
        // Both constructors call initialize, because every request method uses requestManager and
        // it would otherwise be null.
        initialize();
    }

    public ApiServiceZipline(Context context, String tagName) {
        this.context = context;
        this.tagName = tagName;
        initialize();
    }

    /**
     * Initialize data required to perform network request
     */
    public void initialize() {
        // Passing the application context means the RequestManager singleton holds no reference to
        // the caller's Activity.
        requestManager = RequestManager.getInstance(context.getApplicationContext());
    }

    /**
     * *Volley Post Request using JSONObject request
     *
     * @param requestUrl
     * @param jsonObject
     * @param tag
     * @param shouldCache
     */
    private void makeVolleyJsonObjectPostRequest(String requestUrl, JSONObject jsonObject, String tag, boolean shouldCache) {
        Log.d(TAG, " The request url: " + requestUrl);
        ResponseListener<JSONObject> responseListener = new ResponseListener<>(nListener, tag);
        ErrorListener errorListener = new ErrorListener(nListener, tag);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, requestUrl, jsonObject,
                responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();
            }
        };

        // false selects the fixed 50000 ms socket timeout.
        jsonObjReq.setRetryPolicy(getRetryPolicy(false));
        requestManager.addRequestToQueue(jsonObjReq, tag, shouldCache);
    }

    /**
     * *Volley Post Request using JSONObject request with params
     * @param requestUrl
     * @param jsonObject
     * @param tag
     * @param shouldCache
     */
    private void makeJSONObjectPostRequest(String requestUrl, JSONObject jsonObject, String tag, boolean shouldCache) {
        Log.d(TAG, " The request url: " + requestUrl);
        ResponseListener<JSONObject> responseListener = new ResponseListener<>(nListener, tag);
        ErrorListener errorListener = new ErrorListener(nListener, tag);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, requestUrl, jsonObject,
                responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Falls back to an empty map when setParams was never called, so a null map is
                // never returned.
                if (getParamsValues() != null)
                    return getParamsValues();
                else
                    return new HashMap<>();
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

        // Only GetTransactionResultEx gets the resource-configured timeout; every other tag uses
        // the fixed one.
        if (tag.equalsIgnoreCase(ApiBaseZipline.GET_ZIPLINE_GET_TRANSACTION_RESULT_EX_TAG)) {
            jsonObjReq.setRetryPolicy(getRetryPolicy(true));
        } else {
            jsonObjReq.setRetryPolicy(getRetryPolicy(false));
        }
        requestManager.addRequestToQueue(jsonObjReq, tag, shouldCache);
    }

    /**
     * retry policy
     * @param b
     * @return
     */
    private RetryPolicy getRetryPolicy(boolean b) {

        int socketTimeout;
        if (b) {
            // The resource holds seconds; for example, a value of 90 gives 90000 ms.
            socketTimeout = (context.getResources().getInteger(R.integer.zipline_get_result_api_time_out_value)) * 1000; // seconds to milliseconds
        } else {
            socketTimeout = 50000;
        }
        // Uses the library's default retry count and backoff multiplier, so only the initial
        // timeout differs between the two cases.
        return new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /**
     * Retry policy instance
     * @return
     */
    private RetryPolicy getMaxRetryPolicy() {
        // Allows one retry with a 100000 ms initial timeout.
        return new DefaultRetryPolicy(MAX_SOCKET_TIMEOUT, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /**
     * Cancel pending requests tagged with this instance's tag name
     * (the given tag is not used).
     */
    public void cancelRequest(String tagName) {
        if (requestManager != null)
            requestManager.cancelPendingRequest(this.tagName);
    }

    /**
     * Returns the Tag name
     * @return tag name
     */
    public String getTagName() {
        return tagName;
    }

    /**
     * Sets the tag for transaction
     * @param tagName
     */
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * *Set parameters (required pre-requisite for post method)
     *
     * @param params method will take a list of params and add params to the value
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * Params value
     * @return
     */
    public HashMap<String, String> getParamsValues() {
        return params;
    }

    /**
     * Basic authorization header
     * @return
     */
    private Map<String, String> createBasicAuthHeader() {

        // Built new on each call, so no header map is shared between requests.
        Map<String, String> headerMap = new HashMap<>();

        // The user name and password resources are joined as user:password before encoding; for
        // example, "u:p" encodes to "dTpw", giving "Basic dTpw".
        String credentials = context.getResources().getString(R.string.zipline_username) + ":" + context.getResources().getString(R.string.zipline_password);
        String auth = "Basic "
                + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        headerMap.put("Authorization", auth);
        return headerMap;
    }

    /**
     * Build sanitized request
     * @param getApiFindStoresUrl
     * @return
     */
    private String buildSanitizedRequest(String getApiFindStoresUrl) {
        Uri.Builder builder = new Uri.Builder();
        // The whole joined URL is set as an already-encoded path, with no scheme or authority set
        // on the builder, so no further percent-encoding is applied to it.
        builder.encodedPath(getApiFindStoresUrl);
        return builder.build().toString();
    }

    /**
     * Make GetAuthToken Request
     * @param jsonObject
     * @return
     */
    public boolean makeGetAuthTokenRequest(JSONObject jsonObject) {
        try {
            // Uses the builder without a getParams override, so this request never reads params.
            makeVolleyJsonObjectPostRequest(buildSanitizedRequest(ApiBaseZipline.getRestUrl() + ApiBaseZipline.getPostFixRestUrl() + ApiBaseZipline.GET_ZIPLINE_AUTH_TOKEN_URL),
                    jsonObject, ApiBaseZipline.GET_ZIPLINE_AUTH_TOKEN_TAG, true);
            // true means only that the request was queued without an exception; the token itself
            // comes back through the NetworkListener.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * fetchFindStoreRequest
     * @param jsonObject
     */
    public void fetchFindStoreRequest(JSONObject jsonObject) {
        // Unlike the other methods, this one has no try/catch and returns nothing, so any
        // exception from building or enqueuing reaches the caller.
        makeVolleyJsonObjectPostRequest(buildSanitizedRequest(ApiBaseZipline.getRestUrl() + ApiBaseZipline.getPostFixRestUrl() + ApiBaseZipline.FIND_STORES),
                jsonObject, ApiBaseZipline.GET_FIND_STORES_TAG, true);
    }

    /**
     * Make ActivateStorePump request
     * @param jsonObject
     * @return
     */
    public boolean makeActivateStorePump(JSONObject jsonObject) {
        try {
            // Goes through makeJSONObjectPostRequest with a tag that is not the result tag, so it
            // gets the 50000 ms timeout.
            makeJSONObjectPostRequest(buildSanitizedRequest(ApiBaseZipline.getRestUrl() + ApiBaseZipline.getPostFixRestUrl() + ApiBaseZipline.GET_ZIPLINE_ACTIVATE_STORE_PUMP_URL),
                    jsonObject, ApiBaseZipline.GET_ZIPLINE_ACTIVATE_STORE_PUMP_TAG, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Make 	GetTransactionResultEx request
     * @param jsonObject
     * @return
     */

    public boolean makeGetTransactionResultEx(JSONObject jsonObject) {
        try {
            // This is the only call whose tag matches the check in makeJSONObjectPostRequest, so
            // only it gets the resource-configured timeout.
            makeJSONObjectPostRequest(buildSanitizedRequest(ApiBaseZipline.getRestUrl() + ApiBaseZipline.getPostFixRestUrl() + ApiBaseZipline.GET_ZIPLINE_GET_TRANSACTION_RESULT_EX_URL),
                    jsonObject, ApiBaseZipline.GET_ZIPLINE_GET_TRANSACTION_RESULT_EX_TAG, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *  Make GetTransactionReceipt request
     * @param jsonObject
     * @return
     */



    public boolean makeGetTransactionReceipt(JSONObject jsonObject) {
        try {
            // Uses the fixed 50000 ms timeout; the receipt arrives through the listener under its
            // own tag.
            makeJSONObjectPostRequest(buildSanitizedRequest(ApiBaseZipline.getRestUrl() + ApiBaseZipline.getPostFixRestUrl() + ApiBaseZipline.GET_ZIPLINE_GET_TRANSACTION_RECEIPT_URL),
                    jsonObject, ApiBaseZipline.GET_ZIPLINE_GET_TRANSACTION_RECEIPT_TAG, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Make GetTransactionReportEx request
     * @param jsonObject
     * @return
     */
    public boolean makeGetTransactionReportExRequest(JSONObject jsonObject) {
        try {
            // Also uses the fixed 50000 ms timeout, with the report result sent to the listener
            // under the report tag.
            makeJSONObjectPostRequest(buildSanitizedRequest(ApiBaseZipline.getRestUrl() + ApiBaseZipline.getPostFixRestUrl() + ApiBaseZipline.GET_ZIPLINE_GET_TRANSACTION_EX_REPORT_URL),
                    jsonObject, ApiBaseZipline.GET_ZIPLINE_GET_TRANSACTION_EX_REPORT_TAG, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Make Card Validation request
     * @param jsonObject
     * @return
     */
    public boolean makeGetCardValidation(JSONObject jsonObject) {
        try {
            // Uses the separate validation base and postfix, with no endpoint path appended, so
            // the URL is exactly those two strings joined.
            makeJSONObjectPostRequest(buildSanitizedRequest(ApiBaseZipline.getRestUrlValidation() + ApiBaseZipline.getPostFixRestUrlValidation()),
                    jsonObject, ApiBaseZipline.ZIPLINE_CARD_VALIDATION_TAG, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
