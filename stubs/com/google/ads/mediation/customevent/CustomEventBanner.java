/*
 * Stand-in for the AdMob mediation API's custom event banner: the mediation host asks it for a
 * banner and destroys it.
 */
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {
    void destroy();

    void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
            String serverParameter, AdSize size, MediationAdRequest request, Object customEventExtra);
}
