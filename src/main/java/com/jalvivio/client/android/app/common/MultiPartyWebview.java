/*
 * Pairs a client id with the WebView showing its page; MultiThirdPartApiDataHandler stores these
 * by URL and returns them by URL.
 */
package com.jalvivio.client.android.app.common;

import android.webkit.WebView;

public class MultiPartyWebview {
    String clientId;
    WebView webView;

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
