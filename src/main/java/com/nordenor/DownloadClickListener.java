/*
 * Builds a market details URI from appID and copies the ad first, as a banner click does. The
 * click is tracked under actionName only after startActivity returns.
 */
package com.nordenor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/*
 * Opens the store page of the app appID.
 */
class DownloadClickListener implements View.OnClickListener {
	final AdView adView;
	final BannerAd bannerObj;

	DownloadClickListener(AdView adView, BannerAd bannerObj) {
		this.adView = adView;
		this.bannerObj = bannerObj;
	}

	@Override
	public void onClick(View view) {
		adView.copyAdToClipboard(bannerObj);
		adView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + bannerObj.appID)));
		adView.sendTrack(bannerObj.actionName, bannerObj.bannerUrl);
	}
}
