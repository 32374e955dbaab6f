/*
 * Drives WebViewFragment's loading overlay by writing its package-private loadingView and
 * firstLoad fields. The overlay can only appear while firstLoad is still true.
 */
package com.misatia.fashionblogs.activity.detail;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

// 記錄loading圖示狀態
class ProgressChromeClient extends WebChromeClient {
	private final WebViewFragment fragment;

	ProgressChromeClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// On a first load, progress 30 shows the overlay and progress 60 hides it; from then on
		// firstLoad is false, so later pages show none.
		if (progress < 100
				&& fragment.loadingView.getVisibility() == View.GONE
				&& fragment.firstLoad) {
			fragment.loadingView.setVisibility(View.VISIBLE);
		}
		if (progress == 100) {
			fragment.loadingView.setVisibility(View.GONE);
			fragment.firstLoad = false;
		} else if (progress >= 50) {
			fragment.loadingView.setVisibility(View.GONE);
			fragment.firstLoad = false;
		}
	}
}
