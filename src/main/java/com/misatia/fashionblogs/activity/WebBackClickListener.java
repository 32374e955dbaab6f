/*
 * Moves the detail WebView one page back when it has history; otherwise the click does nothing.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {

    final QActivityDetailActivity activity;

    WebBackClickListener(QActivityDetailActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
    }
}
