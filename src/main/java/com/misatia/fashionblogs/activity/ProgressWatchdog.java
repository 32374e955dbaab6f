/*
 * Runnable that checks whether the blog page has made any progress. With the network up and the
 * bar still at 0, it adds to the app-wide startCount and logs an analytics event.
 */
package com.misatia.fashionblogs.activity;

import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;

class ProgressWatchdog implements Runnable {
    final BlogWebViewActivity activity;

    ProgressWatchdog(final BlogWebViewActivity blogActivity) {
        activity = blogActivity;
    }

    @Override
    public void run() {
        if (FashionBlogsApp.isNetworkAvailable()) {
            if (activity.webViewProgressBar.getProgress() == 0) {
                FashionBlogsApp.startCount++;
                AnalyticsTracker.trackBlogWebView();
                // startCount is never reset here, so the first stall only logs, and from the
                // second on (count 2 or more) the load error is shown.
                if (FashionBlogsApp.startCount >= 2) {
                    activity.showLoadError();
                }
            }
        }
    }
}
