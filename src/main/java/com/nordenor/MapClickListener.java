/*
 * Appends the URI-encoded place text to AdView's mapUriPrefix, so spaces survive; for example,
 * "Main St 1" becomes "Main%20St%201".
 */
package com.nordenor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/*
 * Shows the place in actionText on a map.
 */
class MapClickListener implements View.OnClickListener {
	final AdView adView;
	final BannerAd bannerObj;

	MapClickListener(AdView adView, BannerAd bannerObj) {
		this.adView = adView;
		this.bannerObj = bannerObj;
	}

	@Override
	public void onClick(View view) {
		adView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(adView.mapUriPrefix + Uri.encode(bannerObj.actionText))));
		adView.sendTrack(bannerObj.actionName, bannerObj.bannerUrl);
	}
}
