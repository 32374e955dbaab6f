/*
 * Ad listener that puts the banner into AuthorSearchFragment's container when an ad loads.
 */
package com.misatia.fashionblogs.activity.detail;

import com.google.android.gms.ads.AdListener;

class AuthorAdListener extends AdListener {
    final AuthorSearchFragment fragment;

    AuthorAdListener(final AuthorSearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onAdLoaded() {
        // The child check keeps later loads from adding the same view again, which would fail for
        // a view that already has a parent.
        if (fragment.adContainer.getChildCount() <= 0) {
            fragment.adContainer.addView(fragment.adView);
        }
        super.onAdLoaded();
    }
}
