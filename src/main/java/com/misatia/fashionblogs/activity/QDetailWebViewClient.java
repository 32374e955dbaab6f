/*
 * Keeps QActivityDetailActivity's loading indicator in step with the web view by calling
 * setLoading on each page start and finish.
 */
package com.misatia.fashionblogs.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The loading flag of the gift-event page follows page start and finish.
 */
class QDetailWebViewClient extends WebViewClient {

    final QActivityDetailActivity activity;

    QDetailWebViewClient(QActivityDetailActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // super runs first so the default WebViewClient handling happens before the flag changes.
        super.onPageFinished(view, url);
        activity.setLoading(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.setLoading(true);
    }
}
