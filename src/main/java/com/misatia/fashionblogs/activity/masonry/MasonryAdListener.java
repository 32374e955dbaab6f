package com.misatia.fashionblogs.activity.masonry;

import com.google.android.gms.ads.AdListener;

class MasonryAdListener extends AdListener {
	final MasonryFragment fragment;
	
	MasonryAdListener(MasonryFragment masonryFragment) {
		fragment = masonryFragment;
	}
	
	@Override
	public void onAdLoaded() {
		// The ad view is added only once; later loads reuse the view already in the container.
		if (fragment.adContainer.getChildCount() <= 0) {
			fragment.adContainer.addView(fragment.adView);
		}

		super.onAdLoaded();		
	}
}
