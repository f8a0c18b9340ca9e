package com.jalvivio.client.android.app.orderahead.activity;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** A WebView that keeps the form post it is asked to load, so a test can send it as the page would. */
@Implements(WebView.class)
public class PostingWebViewShadow extends ShadowWebView {
    String postedUrl;
    byte[] postedData;

    /**
     * The post is recorded instead of loaded, and each call overwrites the one before, so only the
     * last post is kept.
     */
    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }
}
