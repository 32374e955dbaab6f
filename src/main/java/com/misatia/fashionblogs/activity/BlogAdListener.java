/*
 * Shows the activity's interstitialAd as soon as that ad reports it has loaded.
 * BlogWebViewActivity must have assigned interstitialAd before this listener fires.
 */
package com.misatia.fashionblogs.activity;

import com.google.android.gms.ads.AdListener;

class BlogAdListener extends AdListener {

    final BlogWebViewActivity activity;

    BlogAdListener(BlogWebViewActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        // show loaded interstitial ad
        activity.interstitialAd.show();
    }
}
