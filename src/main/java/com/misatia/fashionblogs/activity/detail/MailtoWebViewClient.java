/*
 * Lets WebViewFragment's pages open a mail composer for mailto links instead of loading them. It
 * does this through an app chooser started from the fragment.
 */
package com.misatia.fashionblogs.activity.detail;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misatia.fashionblogs.base.FashionBlogsApp;

// 攔截mailto連結,開啟郵件程式
class MailtoWebViewClient extends WebViewClient {
	private final WebViewFragment fragment;

	MailtoWebViewClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;
		// Returning false for every other URL leaves the WebView to load it normally.
		if (url.startsWith("mailto:")) {
			// The scheme prefix is stripped and the rest is rebuilt into a mailto URI for
			// ACTION_SENDTO.
			String recipients = url.replaceFirst("mailto:", "");
			final Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipients, null));
			intent.putExtra(Intent.EXTRA_SUBJECT, "我有意見提供!");
			// The body is prefilled with the app's encoded device info followed by a blank line.
			intent.putExtra(Intent.EXTRA_TEXT, "查詢號碼: " +FashionBlogsApp.getEncodedDeviceInfo()+"\n\n"); 
			fragment.startActivity(Intent.createChooser(intent, "撰寫郵件"));
			handled = true;
		}
		return handled;
	}
}
