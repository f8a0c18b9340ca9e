package com.jalvivio.client.android.app.activity;

import android.net.Uri;

import com.facebook.GraphRequest;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Test shadow: Facebook's Graph API, which the real Facebook SDK reaches over the network, answered
 * here instead (no network to Facebook): the SDK's requests go through its own code up to the
 * connection, which answers /me with the Facebook user whose access token the request carries,
 * and any other path with a Graph error. Use with @Config(shadows = FacebookGraph.class).
 */
@Implements(GraphRequest.class)
public class FacebookGraph {

    /**
     * Users are keyed by access token. The map is static and is never cleared, so users stay for
     * the rest of the run.
     */
    private static final Map<String, JSONObject> USERS = new HashMap<>();

    /** A Facebook user that signs in with the given access token. */
    static void addUser(String accessToken, JSONObject me) {
        USERS.put(accessToken, me);
    }

    @Implementation
    protected static HttpURLConnection createConnection(URL url) {
        // The connection never opens. Every answer is worked out from the URL alone.
        return new HttpURLConnection(url) {
            private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

            private JSONObject me() {
                Uri uri = Uri.parse(getURL().toString());
                // A user is returned only for a path ending in "/me" whose access_token is known.
                // Anything else gives null, which means a 400 with a Graph error body.
                return uri.getPath().endsWith("/me") ? USERS.get(uri.getQueryParameter("access_token")) : null;
            }

            @Override
            public int getResponseCode() {
                return me() != null ? HTTP_OK : HTTP_BAD_REQUEST;
            }

            @Override
            public InputStream getInputStream() {
                JSONObject me = me();
                String body = me != null ? me.toString()
                        : "{\"error\":{\"message\":\"Unknown path components\",\"type\":\"OAuthException\",\"code\":2500}}";
                return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public InputStream getErrorStream() {
                // On a 400 the SDK reads the error stream, so it gives the same error body.
                return getInputStream();
            }

            @Override
            public OutputStream getOutputStream() {
                return sent;
            }

            @Override
            public void connect() {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };
    }
}
