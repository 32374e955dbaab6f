/*
 * handleMessage runs on the Looper of the thread that built this handler. It turns a loaded
 * AdResponse into child views of the AdView: a banner sized adWidth by adHeight, a logo, and an
 * optional action button. Last, it reports response.result to adLoadedListener. Other messages are
 * only logged or ignored.
 */
package com.nordenor;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

/*
 * Receives the results of AdRequestTask: what 1 with an AdResponse builds the
 * banner (what 1 without obj only tells that the request is sent), what 0 is a
 * failed request.
 */
class AdLoadHandler extends Handler {
	final AdView adView;

	AdLoadHandler(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && msg.obj instanceof AdResponse) {
			AdResponse response = (AdResponse) msg.obj;
			BannerAd bannerObj = response.item;

			/* bannerType: 2 is a text banner, 3 an HTML banner, else an image banner. */
			View bannerView;
			if (bannerObj.bannerType == 2) {
				bannerView = adView.createTextBanner(bannerObj);
			} else if (bannerObj.bannerType == 3) {
				bannerView = adView.createHtmlBanner(bannerObj);
			} else {
				bannerView = adView.createImageBanner(bannerObj);
			}
			// Children are added in this order, so later ones draw on top: the logo and the action
			// button sit over the banner, and both factories receive bannerView.
			adView.addView(bannerView, new RelativeLayout.LayoutParams(
					adView.adWidth, adView.adHeight));
			adView.addView(adView.createLogoView(bannerObj, bannerView));
			// Only the exact string "1" adds the action button.
			if (bannerObj.hasAction.equals("1")) {
				adView.addView(adView.createFunctionButton(bannerObj, bannerView));
			}

			if (adView.adLoadedListener != null) {
				adView.adLoadedListener.onResult(response.result);
			}
		} else if (msg.what == 0) {
			Log.d("AdNexus AD", "Load ad failed");
		}
	}
}
