/*
 * Turns Volley request failures into calls on a NetworkListener, tagging each with the request tag
 * given at construction. A 403 whose body PXManager recognises as a block goes to
 * PXManager.handleResponse, and the listener hears of the error only when the SDK's captcha
 * callback runs. Any other failure is reported at once. So the listener's onError receives either
 * the decoded body as a String or the VolleyError itself, and must handle both.
 */
package com.jalvivio.client.android.app.orderahead.api.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evreren.msdk.CaptchaResultCallback;
import com.evreren.msdk.PXManager;
import com.evreren.msdk.PXResponse;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class ErrorListener implements Response.ErrorListener {

    private String requestTag;
    private NetworkListener networkListener;
    /**
     * Keeps the last body decoded by this instance; it is not reset between calls.
     */
    String errorResponse = null;

    public ErrorListener(NetworkListener mNetworkListener, String tag) {
        this.networkListener = mNetworkListener;
        this.requestTag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With no listener set, the error is dropped and nothing else happens.
        if (networkListener != null) {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                try {
                    // A 403 may be a EvreRen block rather than an ordinary server refusal, so
                    // it is checked first.
                    if (error.networkResponse.statusCode == 403) {
                        PXResponse pxResponse = PXManager.checkError(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                        // Only a non-PX 403 reaches the listener at once; a PX block is handed to
                        // the SDK and the listener gets the error once the challenge ends.
                        if (pxResponse.enforcement().name().equals("NOT_PX_BLOCK")) {
                            // This String constructor, which takes a charset name, throws the
                            // checked UnsupportedEncodingException, which is why the whole branch
                            // sits inside the try.
                            errorResponse = new String(error.networkResponse.data, "UTF-8");
                            networkListener.onError(errorResponse, requestTag);
                        } else {
                            PXManager.handleResponse(pxResponse, new CaptchaResultCallback() {
                                @Override
                                public void onCallback(CaptchaResultCallback.Result result, CaptchaResultCallback.CancelReason cancelReason) {
                                    // Either captcha outcome passes the original error on to the listener
                                    switch (result) {
                                        case SUCCESS:
                                            break;
                                        case CANCELED:
                                            break;
                                    }
                                    networkListener.onError(error, requestTag);
                                }
                            });
                        }
                    } else {
                        errorResponse = new String(error.networkResponse.data, "UTF-8");
                        networkListener.onError(errorResponse, requestTag);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else {
                // Without a response or its body, as with a timeout or no connection, the raw
                // VolleyError goes to the listener instead of a String.
                networkListener.onError(error, requestTag);
            }
        }
    }
}
