/*
 * Stand-in for Google Mobile Ads' AdListener: the events the ad stand-ins report.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
