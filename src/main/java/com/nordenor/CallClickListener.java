/*
 * ACTION_DIAL only fills in the dialer, so the user still places the call; actionText is appended
 * after "tel:" without encoding.
 */
package com.nordenor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/*
 * Dials the number in actionText.
 */
class CallClickListener implements View.OnClickListener {
	final AdView adView;
	final BannerAd bannerObj;

	CallClickListener(AdView adView, BannerAd bannerObj) {
		this.adView = adView;
		this.bannerObj = bannerObj;
	}

	@Override
	public void onClick(View view) {
		adView.getContext().startActivity(new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + bannerObj.actionText)));
		adView.sendTrack(bannerObj.actionName, bannerObj.bannerUrl);
	}
}
