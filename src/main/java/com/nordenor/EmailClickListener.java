/*
 * Uri.fromParts escapes actionText as the scheme-specific part, unlike the concatenated tel: and
 * sms: URIs. ACTION_SENDTO offers only apps that handle mailto.
 */
package com.nordenor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/*
 * Writes a mail to the address in actionText, with actionText2 as the subject.
 */
class EmailClickListener implements View.OnClickListener {
	final AdView adView;
	final BannerAd bannerObj;

	EmailClickListener(AdView adView, BannerAd bannerObj) {
		this.adView = adView;
		this.bannerObj = bannerObj;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
				bannerObj.actionText, null));
		intent.putExtra(Intent.EXTRA_SUBJECT, bannerObj.actionText2);
		adView.getContext().startActivity(intent);
		adView.sendTrack(bannerObj.actionName, bannerObj.bannerUrl);
	}
}
