/*
 * Each timer tick posts a new Runnable, so ticks that outpace the handler's thread queue several
 * reloads.
 */
package com.nordenor;

import java.util.TimerTask;

/*
 * Runs on the refresh timer's thread and hands the reload of the ad to the
 * UI thread.
 */
class RefreshTask extends TimerTask {
	final AdView adView;

	RefreshTask(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		adView.handler.post(new Runnable() {
			@Override
			public void run() {
				adView.getWebAd();
			}
		});
	}
}
