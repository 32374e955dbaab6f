/*
 * Forward history exists only after a step back, so this does nothing until the back key or the
 * previous button has gone back.
 */
package com.nordenor;

import android.view.View;

/*
 * Goes forward in the web dialog; nothing without history.
 */
class NextClickListener implements View.OnClickListener {
	final AdView adView;

	NextClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View view) {
		if (adView.webView.canGoForward()) {
			adView.webView.goForward();
		}
	}
}
