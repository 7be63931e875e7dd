/*
 * WebView client that resets the initial zoom to 130 on every navigation and returns false, so the
 * WebView loads the URL itself.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ScaledWebViewClient extends WebViewClient {
    ScaledWebViewClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.setInitialScale(130);
        return false;
    }
}
