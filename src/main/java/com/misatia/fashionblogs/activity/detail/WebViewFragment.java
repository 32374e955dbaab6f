/*
 * Hosts one web page in a WebView that is built in code and added to a container in the inflated
 * layout. The URL comes from the constructor or from saved state under "current_url".
 * ProgressChromeClient manages the loading overlay, and MailtoWebViewClient handles mail links.
 * onDestroy detaches and destroys the WebView. On pre-Honeycomb devices, onPause and onResume
 * pause and resume its timers.
 */
package com.misatia.fashionblogs.activity.detail;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.FashionBlogsApp;

public class WebViewFragment extends Fragment {
	private String url;
	private WebView webView;
	/**
	 * Package-private because ProgressChromeClient shows and hides this view and clears firstLoad.
	 */
	View loadingView;
	boolean firstLoad = true;
	private LinearLayout webContainer;

	public WebViewFragment() {
	}

	public WebViewFragment(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragement_webview, container,
				false);
		// A saved URL replaces the constructor's. Without saved state, the bare layout is returned
		// unless FashionBlogsApp.isRestored() is true, and webView then stays null, so the pause,
		// resume and destroy hooks skip it.
		if (savedInstanceState != null) {
			url = savedInstanceState.getString("current_url");
		}else{
			if (!FashionBlogsApp.isRestored()) {
				return rootView;
			}
		}

		webContainer = (LinearLayout) rootView
				.findViewById(R.id.webview_container);
		loadingView = rootView.findViewById(R.id.webview_loading_dialog);
		// Built with the activity as context and added by hand, so onDestroy can remove it from
		// webContainer before destroying it.
		webView = new WebView(getActivity());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(layoutParams);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webContainer.addView(webView);

		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(false); // 不讓zoom
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setAppCacheEnabled(true);
		settings.setSavePassword(false);

		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new MailtoWebViewClient(this));
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		this.webView.loadUrl(this.url);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// webContainer is set on the same path as webView, so it is non-null here. The page is
		// stopped and blanked, and history and cache are cleared. The clients are detached before
		// destroy, which comes last. Nulling the field makes later lifecycle calls skip it.
		if (webView != null) {
			webContainer.removeView(webView);
			webView.stopLoading();
			webView.loadData("", "text/html", "utf-8");
			webView.reload();
			webView.clearView();
			webView.clearMatches();
			webView.clearHistory();
			webView.clearCache(false);
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.freeMemory();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			// pauseTimers acts on all WebViews in the process; here it only runs on pre-Honeycomb
			// devices, and only once the first load has reached 50 percent.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && !firstLoad) {
				webView.pauseTimers();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			// Resumes on every pre-Honeycomb resume, whether or not onPause paused the timers.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				webView.resumeTimers();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved even when null, so a recreated fragment restores exactly what this one held.
		outState.putString("current_url", url);
		super.onSaveInstanceState(outState);
	}

}
