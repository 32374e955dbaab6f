/*
 * Handles page-level WebView events for BlogWebViewActivity and shares the pageLoaded,
 * scriptInjected and assetJsLoaded flags with BlogWebChromeClient. A finished page receives
 * fixImagesScript followed by either injectScript or an onReady call. Starting a page resets
 * FashionBlogsApp.startCount, and load errors are shown as a toast and tracked. Every link tap is
 * intercepted, and the method decides between reloading the article, opening BrowserActivity, or
 * doing nothing.
 */
package com.misatia.fashionblogs.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;

class BlogWebViewClient extends WebViewClient {

    final BlogWebViewActivity activity;

    BlogWebViewClient(BlogWebViewActivity parent) {
        super();
        this.activity = parent;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // fixImagesScript runs on every finished page, ahead of the injection step.
        activity.webView.loadUrl("javascript:" + activity.fixImagesScript);
        activity.pageLoaded = true;

        // If the progress callbacks already injected the script during this load, only the onReady
        // call is repeated, so injectScript runs once per load.
        if (!activity.scriptInjected) {
            activity.webView.loadUrl("javascript:" + activity.injectScript);
            activity.scriptInjected = true;
        } else {
            activity.webView.loadUrl("javascript:_MISATIA.onReady();");
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        FashionBlogsApp.startCount = 0;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        FashionBlogsApp.showToast("載入文章失敗");
        // The failing url and the description are joined with a newline. The error code is sent as
        // HTTPResponseCode- followed by the number.
        AnalyticsTracker.trackError("BlogWebViewLoadUrlError", failingUrl + "\n" + description, "HTTPResponseCode-" + errorCode);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // The handler cancels the load on any SSL error, so a page with a certificate error is not
        // shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String new_url) {
        // Navigating to the article url after a finished load resets the injection flags and
        // reloads it here with a fresh progress bar, so the WebView does not load it again.
        if (new_url.equals(activity.url) && activity.pageLoaded) {
            activity.assetJsLoaded = false;
            activity.scriptInjected = false;
            activity.pageLoaded = false;
            activity.webView.stopLoading();
            activity.webViewProgressBar.setProgress(0);
            activity.webViewProgressBar.setVisibility(View.VISIBLE);
            activity.webViewProgressBar.startAnimation(activity.fadeInAnimation);
            activity.webView.loadUrl(activity.url);
            return true;
        } else if (activity.canOpenBrowser && activity.pageLoaded) {
            Navigator.openBrowserForResult(activity, new_url);
            activity.canOpenBrowser = false;
            return true;
        } else {
            // Before the page has finished, or while canOpenBrowser is false, the tap is consumed
            // and nothing opens. Every branch returns true, so the WebView never follows a link on
            // its own.
            return true;
        }
    }
}
