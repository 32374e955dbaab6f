/*
 * Base banner click, reused by the image and text banner listeners and called directly by
 * HtmlBannerWebClient. Each click copies the ad, sends a "click" track with bannerUrl, and then
 * opens that URL.
 */
package com.nordenor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/*
 * Opens the banner's URL: in the web dialog when bannerUrlType is "web",
 * else in the browser.
 */
class BannerClickListener implements View.OnClickListener {
	final AdView adView;
	final BannerAd bannerObj;

	BannerClickListener(AdView adView, BannerAd bannerObj) {
		this.adView = adView;
		this.bannerObj = bannerObj;
	}

	@Override
	public void onClick(View view) {
		adView.copyAdToClipboard(bannerObj);
		adView.sendTrack("click", bannerObj.bannerUrl);
		if (bannerObj.bannerUrlType.equals("web")) {
			adView.showWebDialog(bannerObj.bannerUrl);
		} else {
			adView.getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse(bannerObj.bannerUrl)));
		}
	}
}
