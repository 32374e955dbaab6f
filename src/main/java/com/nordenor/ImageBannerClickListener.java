/*
 * Adds nothing to BannerClickListener; it only gives image banners their own type.
 */
package com.nordenor;

/*
 * A tap on the image banner opens it like any banner click.
 */
class ImageBannerClickListener extends BannerClickListener {

	ImageBannerClickListener(AdView adView, BannerAd bannerObj) {
		super(adView, bannerObj);
	}
}
