/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.network;

import android.content.Context;

import com.evreren.msdk.a.i;

import org.json.JSONObject;

/** The SDK's core: its context, session, and retry policy. */
public class SdkCore {
    public static final String sdkVersion = "1.0-standin";
    private static final int[] RETRY_DELAYS_MS = {1000, 5000, 30000};
    private static final SdkCore instance = new SdkCore();
    private final SessionStore sessionStore = new SessionStore();
    private Context context;

    public static SdkCore getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Reads the context from the SDK's session when it has been started. */
    public void initialize() {
        if (context == null) {
            context = i.l().i();
        }
    }

    public Context getContext() {
        return context;
    }

    public SessionStore getSessionStore() {
        return sessionStore;
    }

    /** The delay before the next try of an activity, or -1 once its tries are used up. */
    public int getRetryDelay(String activityType, RetryConfig retryConfig) {
        if (retryConfig.attempts >= RETRY_DELAYS_MS.length) {
            return -1;
        }
        return RETRY_DELAYS_MS[retryConfig.attempts++];
    }

    /** Takes an activity of the given type: there is no collector to send it to. */
    public void send(String activityType, JSONObject payload) {
    }

    public static class SessionStore {
        private String id;

        public synchronized String getId() {
            return id;
        }

        public synchronized void setId(String id) {
            this.id = id;
        }
    }

    /** How many times an activity has been tried again. */
    public static class RetryConfig {
        int attempts;
    }
}
