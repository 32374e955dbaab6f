/*
 * Acts as a mediation custom banner event that picks one of two ad views by platform level and
 * hands it to the listener. On Honeycomb and later it uses com.nordenor.AdView; on older versions
 * it uses the local AdView, whose fetch runs asynchronously.
 */
package com.misatia.fashionblogs.ads;

import android.app.Activity;
import android.os.Build;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.misatia.fashionblogs.base.FashionBlogsApp;

/*
 * At this we are using customAD
 * CustomAD stands for Custom Mediation Ads that provided in admob itself.
 * 
 * The server parameter is the ad zone id.
 */

public class DMCustomAD implements CustomEventBanner {

	private com.nordenor.AdView ad ; 
	private AdView myAd ;
	// destory previous ads
	@Override
	public void destroy() {
		// Each field keeps only the view from the latest request, and either may be null if no
		// request has used that branch.
		if(ad != null){
			ad.clearAd();
		}
		if(myAd != null){
			myAd.destroy();
		}
	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener, Activity activity,
			String label, String serverParameter, AdSize size,
			@SuppressWarnings("deprecation") MediationAdRequest request, 
			Object extra) {
		
		// The server parameter must parse as an int; otherwise Integer.parseInt throws
		// NumberFormatException before any view is handed over.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ad = new com.nordenor.AdView(activity) ;
			ad.loadAd(Integer.parseInt(serverParameter), -1, FashionBlogsApp.dpToPx(50.0F));
			listener.onReceivedAd(ad);
		} else {
			myAd = new AdView(activity) ;
			// The listener is set before Request because Request passes it to the click-handling
			// client at that moment.
			myAd.setCustomListener(listener);
			myAd.Request(activity, Integer.parseInt(serverParameter));
			// onReceivedAd is called right away, before the async fetch has loaded any content.
			listener.onReceivedAd(myAd);
		}
		
	}

}
