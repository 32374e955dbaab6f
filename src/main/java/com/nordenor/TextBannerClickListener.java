/*
 * Same behaviour as BannerClickListener; only the type separates text-banner clicks.
 */
package com.nordenor;

/*
 * A tap on the text banner opens it like any banner click.
 */
class TextBannerClickListener extends BannerClickListener {

	TextBannerClickListener(AdView adView, BannerAd bannerObj) {
		super(adView, bannerObj);
	}
}
