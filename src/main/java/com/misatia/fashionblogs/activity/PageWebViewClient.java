/*
 * WebView client that keeps the browser activity's address state in step with navigation. Page
 * starts and followed links copy the URL into currentUrl and the address text view, page start and
 * finish toggle the loading flag, and load errors raise a message dialog.
 */
package com.misatia.fashionblogs.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misatia.fashionblogs.view.MessageDialog;

class PageWebViewClient extends WebViewClient {
    final BrowserActivity activity;

    PageWebViewClient(final BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.setLoading(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.currentUrl = url;
        activity.urlTextView.setText(url);
        activity.setLoading(true);
    }

    @Override
    public void onReceivedError(final WebView view, int code, String desc, String url) {
        super.onReceivedError(view, code, desc, url);
        // A dialog shown on a finishing activity can fail because its window is going away, so the
        // message is skipped then.
        if (!activity.isFinishing()) {
            MessageDialog.create(activity, "", ":( 打不開網址").show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        activity.setNavBarVisible(true);
        activity.currentUrl = url;
        activity.urlTextView.setText(url);
        activity.setNavBarVisible(true);
        // Returning false lets the WebView load the link itself; this method only records the URL
        // and shows the nav bar first.
        return false;
    }
}
