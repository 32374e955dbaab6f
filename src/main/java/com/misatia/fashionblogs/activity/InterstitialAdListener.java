/*
 * Shows the interstitial ad as soon as it loads and records that an ad was shown; when the ad
 * closes, the app's request time is refreshed.
 */
package com.misatia.fashionblogs.activity;

import com.google.android.gms.ads.AdListener;
import com.misatia.fashionblogs.base.FashionBlogsApp;

class InterstitialAdListener extends AdListener {
    final ContentActivity activity;

    InterstitialAdListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        FashionBlogsApp.touchRequestTime();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        this.activity.interstitialAd.show();

        FashionBlogsApp.saveAdsShown();

        super.onAdClosed();
    }
}
