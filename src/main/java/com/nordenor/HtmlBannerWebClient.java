/*
 * The tapped url is ignored: a fresh BannerClickListener copies, tracks and opens bannerUrl on
 * every navigation attempt.
 */
package com.nordenor;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/*
 * A link tapped in the HTML banner opens the banner like a banner click; the
 * banner itself stays on its page.
 */
class HtmlBannerWebClient extends WebViewClient {
	final AdView adView;
	final BannerAd bannerObj;

	HtmlBannerWebClient(AdView adView, BannerAd bannerObj) {
		this.adView = adView;
		this.bannerObj = bannerObj;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		new BannerClickListener(adView, bannerObj).onClick(view);
		return true;
	}
}
