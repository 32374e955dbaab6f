/*
 * Moves the detail WebView one page forward when a forward entry exists; otherwise the click does
 * nothing.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class WebForwardClickListener implements View.OnClickListener {

    final QActivityDetailActivity activity;

    WebForwardClickListener(QActivityDetailActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoForward()) {
            activity.webView.goForward();
        }
    }
}
