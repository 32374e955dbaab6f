/*
 * Click handler that steps the browser activity's WebView back one page in its history; with no
 * earlier page the click does nothing.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class BrowserGoBackClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserGoBackClickListener(final BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
    }
}
