/*
 * Stand-in for the AdMob mediation API's custom event banner listener: the mediation host's side,
 * told of the banner view and of clicks on it.
 */
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onReceivedAd(View view);

    void onClick();
}
