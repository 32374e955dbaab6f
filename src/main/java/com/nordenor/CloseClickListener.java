/*
 * Acts on whatever dialog AdView currently holds in its shared field.
 */
package com.nordenor;

import android.view.View;

/*
 * Closes the web dialog.
 */
class CloseClickListener implements View.OnClickListener {
	final AdView adView;

	CloseClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View view) {
		adView.dialog.dismiss();
	}
}
