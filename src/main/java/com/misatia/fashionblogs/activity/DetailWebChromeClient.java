package com.misatia.fashionblogs.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Mirrors load progress into progressBar; past 50 percent it clears keepTimers, and at 100 it
 * ends the loading state.
 */
class DetailWebChromeClient extends WebChromeClient {

    final QActivityDetailActivity activity;

    DetailWebChromeClient(QActivityDetailActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);

        if (newProgress > 50) {
            activity.keepTimers = false;
        }
        if (newProgress >= 100) {
            activity.setLoading(false);
        }
    }
}
