package com.misatia.fashionblogs.activity.masonry;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

class MasonryAdListener extends AdListener {
	final MasonryFragment fragment;
	
	MasonryAdListener(MasonryFragment masonryFragment) {
		fragment = masonryFragment;
	}
	
	@Override
	public void onAdLoaded() {
		// The ad view is added only once; later loads reuse the view already in the container. A
		// view built again takes it over from the old container.
		if (fragment.adContainer.getChildCount() <= 0) {
			if (fragment.adView.getParent() != null) {
				((ViewGroup) fragment.adView.getParent()).removeView(fragment.adView);
			}
			fragment.adContainer.addView(fragment.adView);
		}

		super.onAdLoaded();		
	}
}
