/*
 * Unlike the back key, this leaves the dialog open when there is no history.
 */
package com.nordenor;

import android.view.View;

/*
 * Goes back in the web dialog; nothing without history.
 */
class PreviousClickListener implements View.OnClickListener {
	final AdView adView;

	PreviousClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View view) {
		if (adView.webView.canGoBack()) {
			adView.webView.goBack();
		}
	}
}
