/*
 * Makes the WebView load each requested URL itself, returning true so the default handling is
 * skipped.
 */
package com.jalvivio.client.android.app.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewControllerGPM extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
