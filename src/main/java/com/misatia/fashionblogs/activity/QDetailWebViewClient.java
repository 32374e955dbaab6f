package com.misatia.fashionblogs.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misatia.fashionblogs.view.MessageDialog;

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
        super.onPageFinished(view, url);
        activity.setLoading(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.setLoading(true);
    }

    @Override
    public void onReceivedError(final WebView view, int code, String desc, String url) {
        super.onReceivedError(view, code, desc, url);
        // No dialog once the activity is finishing, because its window is going away.
        if (!activity.isFinishing()) {
            MessageDialog.create(activity, "", ":( 打不開網址").show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        activity.setNavBarVisible(true);
        // The WebView loads the link itself.
        return false;
    }
}
