/*
 * Attached to the web dialog's WebView. One progress dialog is created lazily and reused for every
 * page, shown on each page start and dismissed on each finish.
 */
package com.nordenor;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/*
 * Shows a progress dialog while a page of the web dialog loads. Web links
 * load in the dialog; other links (market:, tel: ...) go to their apps.
 */
class DialogWebClient extends WebViewClient {
	final AdView adView;
	ProgressDialog progressDialog;

	DialogWebClient(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Created on first use and then kept, so repeated page starts never stack several progress
		// dialogs.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(adView.getContext());
		}
		progressDialog.show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		try {
			adView.getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// no installed app opens the link: the dialog stays on its page
		}
		return true;
	}
}
