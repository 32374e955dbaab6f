package com.misatia.fashionblogs.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
    final BrowserActivity activity;

    ProgressWebChromeClient(final BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.progressBar.setProgress(progress);
        // The bar mirrors every progress update. Above 50 percent, keepTimers is switched off; at
        // 100 the loading state ends.
        if (progress > 50) {
            activity.keepTimers = false;
        }
        if (progress >= 100) {
            activity.setLoading(false);
        }
    }
}
