package com.jalvivio.client.android.app.common;

/**
 * Names one third party sign-on service in MultiThirdPartApiDataHandler's status map: its client
 * credentials, the URL its grant is requested from and, once loaded, its page URL. Keys are the
 * objects themselves (identity), since the page URL is filled in while the key sits in the map.
 */
public class MultiThirdPartyKey {
    /**
     * There is no equals or hashCode, so two keys with the same fields are still different map
     * keys.
     */
    private String clientID;
    private String clientSecret;
    private String requestAuthGrantUrl;
    /**
     * Setting this while the key is in a map leaves lookups unchanged, since they do not use it.
     */
    private String url;

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getRequestAuthGrantUrl() {
        return requestAuthGrantUrl;
    }

    public void setRequestAuthGrantUrl(String requestAuthGrantUrl) {
        this.requestAuthGrantUrl = requestAuthGrantUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
