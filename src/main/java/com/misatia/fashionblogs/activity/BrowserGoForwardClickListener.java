/*
 * Click handler that moves the browser activity's WebView forward one page in its history; with no
 * later page, such as before any back step, the click is ignored.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class BrowserGoForwardClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserGoForwardClickListener(final BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView.canGoForward()) {
            activity.webView.goForward();
        }
    }
}
