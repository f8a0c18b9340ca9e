package com.jalvivio.client.android.app.orderahead.api.apiservice;

import com.android.volley.VolleyError;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The ordering screens' listener: keeps each reply or error by its request tag until read. */
final class Replies implements NetworkListener {

    /**
     * One entry per tag, so a second reply under the same tag replaces one that has not been read
     * yet.
     */
    private final Map<String, Object> replies = new HashMap<>();
    private final Map<String, Object> errors = new HashMap<>();

    @Override
    public synchronized <T> void onResponse(T response, String requestTag) {
        replies.put(requestTag, response);
    }

    @Override
    public synchronized void onError(Object response, String requestTag) {
        // The network response is appended so that a failure message shows what the server sent
        // back.
        errors.put(requestTag, response instanceof VolleyError ? response + " " + ((VolleyError) response).networkResponse
                : response);
    }

    private synchronized boolean arrived(String tag) {
        return replies.containsKey(tag) || errors.containsKey(tag);
    }

    /** The reply of the request with the tag, as JSON; an error fails the test. */
    synchronized JSONObject reply(String tag) throws JSONException {
        return new JSONObject(text(tag));
    }

    /** The reply of the request with the tag, as the server's text; an error fails the test. */
    synchronized String text(String tag) {
        await(tag);
        // An entry is removed when it is read, so a later read of the same tag waits for a new
        // reply.
        if (errors.containsKey(tag)) {
            throw new AssertionError(tag + " failed: " + errors.remove(tag));
        }
        // toString gives text whether the listener was handed a JSONObject or a String.
        return replies.remove(tag).toString();
    }

    /** The error the request with the tag got; a reply fails the test. */
    synchronized Object error(String tag) {
        await(tag);
        if (replies.containsKey(tag)) {
            throw new AssertionError(tag + " should have failed: " + replies.remove(tag));
        }
        return errors.remove(tag);
    }

    private void await(String tag) {
        // Twenty seconds, twice the wait the screen tests use.
        AppDriver.waitUntil(() -> arrived(tag), 20000);
    }
}
