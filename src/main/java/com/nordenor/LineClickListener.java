/*
 * Targets one activity by the package and class names held on AdView, so no chooser appears. If
 * that activity is missing, the store page for linePackage opens instead, and the click is tracked
 * in both cases.
 */
package com.nordenor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/*
 * Shares actionText through LINE; without LINE its store page is opened.
 */
class LineClickListener implements View.OnClickListener {
	final AdView adView;
	final BannerAd bannerObj;

	LineClickListener(AdView adView, BannerAd bannerObj) {
		this.adView = adView;
		this.bannerObj = bannerObj;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// setClassName makes the intent explicit, so only that activity can receive the share.
		intent.setClassName(adView.linePackage, adView.lineShareActivity);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, bannerObj.actionText);
		try {
			adView.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			adView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + adView.linePackage)));
		}
		adView.sendTrack(bannerObj.actionName, bannerObj.bannerUrl);
	}
}
