/*
 * Adds the banner ad view to the activity's adViewContainer once the banner has loaded.
 */
package com.misatia.fashionblogs.activity;

import com.google.android.gms.ads.AdListener;

class BlogAdLoadListener extends AdListener {

    final BlogWebViewActivity activity;

    BlogAdLoadListener(BlogWebViewActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onAdLoaded() {
        // The child-count check stops a repeated load event from adding bannerAdView a second
        // time, since addView throws when the view already has a parent.
        if (activity.adViewContainer.getChildCount() <= 0) {
            activity.adViewContainer.addView(activity.bannerAdView);
        }
        super.onAdLoaded();
    }
}
