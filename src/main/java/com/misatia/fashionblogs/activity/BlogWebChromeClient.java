/*
 * Drives the article progress bar from WebView progress and, once the page is more than half
 * loaded, injects the activity's script. It shares the scriptInjected and assetJsLoaded flags with
 * BlogWebViewClient.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BlogWebChromeClient extends WebChromeClient {

    final BlogWebViewActivity activity;

    BlogWebChromeClient(BlogWebViewActivity parent) {
        super();
        this.activity = parent;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.webViewProgressBar.setProgress(newProgress);

        // At 100 the action-bar spinner is hidden and the bar fades out. The same
        // inject-or-onReady step then runs as it does for 51 to 99.
        if (newProgress >= 100) {
            activity.actionBarLoading.setVisibility(View.GONE);
            activity.webViewProgressBar.startAnimation(activity.fadeOutAnimation);

            // injectScript runs once per load, guarded by scriptInjected; then onReady repeats
            // on progress divisible by 3 until assetJsLoaded, e.g. 51, 54 … 99.
            if (!activity.scriptInjected) {
                activity.webView.loadUrl("javascript:" + activity.injectScript);
                activity.scriptInjected = true;
            } else if (!activity.assetJsLoaded && newProgress % 3 == 0) {
                activity.webView.loadUrl("javascript:_MISATIA.onReady();");
            }
        } else if (newProgress > 50 && newProgress < 100) {
            if (!activity.scriptInjected) {
                activity.webView.loadUrl("javascript:" + activity.injectScript);
                activity.scriptInjected = true;
            } else if (!activity.assetJsLoaded && newProgress % 3 == 0) {
                activity.webView.loadUrl("javascript:_MISATIA.onReady();");
            }
        }
    }
}
