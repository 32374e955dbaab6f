/*
 * The address comes from actionText, not bannerUrl, and always opens outside the app; bannerUrl
 * only goes to sendTrack.
 */
package com.nordenor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/*
 * Opens the URL in actionText in the browser.
 */
class UrlClickListener implements View.OnClickListener {
	final AdView adView;
	final BannerAd bannerObj;

	UrlClickListener(AdView adView, BannerAd bannerObj) {
		this.adView = adView;
		this.bannerObj = bannerObj;
	}

	@Override
	public void onClick(View view) {
		adView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(bannerObj.actionText)));
		adView.sendTrack(bannerObj.actionName, bannerObj.bannerUrl);
	}
}
