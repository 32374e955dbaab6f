/*
 * actionText is appended unencoded after "sms:", and the message goes in the "sms_body" extra.
 * Tracking under actionName follows.
 */
package com.nordenor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/*
 * Writes an SMS to the number in actionText, with actionText2 as the text.
 */
class SmsClickListener implements View.OnClickListener {
	final AdView adView;
	final BannerAd bannerObj;

	SmsClickListener(AdView adView, BannerAd bannerObj) {
		this.adView = adView;
		this.bannerObj = bannerObj;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"
				+ bannerObj.actionText));
		intent.putExtra("sms_body", bannerObj.actionText2);
		adView.getContext().startActivity(intent);
		adView.sendTrack(bannerObj.actionName, bannerObj.bannerUrl);
	}
}
