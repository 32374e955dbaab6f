/*
 * Tries the app-only page URI first; only ActivityNotFoundException switches to the web address.
 * Either way the click is then tracked under actionName.
 */
package com.nordenor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/*
 * Opens the Facebook page whose id is actionText: in the Facebook app, or
 * in the browser without it.
 */
class FacebookClickListener implements View.OnClickListener {
	final AdView adView;
	final BannerAd bannerObj;

	FacebookClickListener(AdView adView, BannerAd bannerObj) {
		this.adView = adView;
		this.bannerObj = bannerObj;
	}

	@Override
	public void onClick(View view) {
		try {
			adView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("fb://page/" + bannerObj.actionText)));
		} catch (ActivityNotFoundException e) {
			adView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.facebook.com/" + bannerObj.actionText)));
		}
		adView.sendTrack(bannerObj.actionName, bannerObj.bannerUrl);
	}
}
