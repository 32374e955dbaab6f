/*
 * A reload starts the page again, so DialogWebClient shows its progress dialog once more.
 */
package com.nordenor;

import android.view.View;

/*
 * Reloads the page of the web dialog.
 */
class ReloadClickListener implements View.OnClickListener {
	final AdView adView;

	ReloadClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View view) {
		adView.webView.reload();
	}
}
