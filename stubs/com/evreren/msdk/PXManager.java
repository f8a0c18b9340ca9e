/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk;

import android.content.Context;

import com.evreren.msdk.a.i;

import java.util.HashMap;

public class PXManager {
    private static final PXManager instance = new PXManager();
    private NewHeadersCallback newHeadersCallback;
    private ManagerReadyCallback managerReadyCallback;

    public static PXManager getInstance() {
        return instance;
    }

    public PXManager setNewHeadersCallback(NewHeadersCallback callback) {
        newHeadersCallback = callback;
        return this;
    }

    public PXManager setManagerReadyCallback(ManagerReadyCallback callback) {
        managerReadyCallback = callback;
        return this;
    }

    /** Starts the session: the first lifecycle event, then the headers for the app's requests. */
    public void start(Context context, String appId) {
        HashMap<String, String> headers = i.l().a(context, appId);
        if (newHeadersCallback != null) {
            newHeadersCallback.onNewHeaders(headers);
        }
        if (managerReadyCallback != null) {
            managerReadyCallback.onManagerReady(headers);
        }
    }

    /** Reads a 403 body: a block or challenge of the SDK, or an ordinary refusal. */
    public static PXResponse checkError(String body) {
        return i.l().a(body);
    }

    /** A block or challenge would show the SDK's challenge screen; this stand-in has none. */
    public static void handleResponse(PXResponse response, CaptchaResultCallback callback) {
        if (callback != null) {
            callback.onCallback(CaptchaResultCallback.Result.CANCELED, CaptchaResultCallback.CancelReason.NOT_SHOWN);
        }
    }
}
