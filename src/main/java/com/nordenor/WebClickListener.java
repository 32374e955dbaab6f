/*
 * Keeps the user inside AdView's web dialog and, unlike the banner click, copies nothing first.
 */
package com.nordenor;

import android.view.View;

/*
 * Opens the URL in actionText in the web dialog.
 */
class WebClickListener implements View.OnClickListener {
	final AdView adView;
	final BannerAd bannerObj;

	WebClickListener(AdView adView, BannerAd bannerObj) {
		this.adView = adView;
		this.bannerObj = bannerObj;
	}

	@Override
	public void onClick(View view) {
		adView.showWebDialog(bannerObj.actionText);
		adView.sendTrack(bannerObj.actionName, bannerObj.bannerUrl);
	}
}
