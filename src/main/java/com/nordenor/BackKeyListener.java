/*
 * The back key's down and up events are both consumed, so the dialog's default back handling never
 * runs. Only the down event acts, so one press steps back or dismisses once.
 */
package com.nordenor;

import android.content.DialogInterface;
import android.view.KeyEvent;

/*
 * The back key goes back in the web dialog's page history, and closes the
 * dialog when there is none.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	final AdView adView;

	BackKeyListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (adView.webView.canGoBack()) {
				adView.webView.goBack();
			} else {
				dialog.dismiss();
			}
		}
		return true;
	}
}
