/*
 * Shows one web page in an in-app WebView with a URL action bar and a bottom bar of back, forward,
 * refresh and open-externally buttons. onCreate reads current_url, builds the views and loads the
 * page. The chrome client, the web client and the click listeners each receive this activity,
 * which lets them drive setLoading and the buttons. The WebView reports swipes back here, and
 * onSwipeUp and onSwipeDown hide and show the bottom bar. onDestroy tears the WebView down and
 * sets it to null, and the pause and resume hooks check for that null.
 */
package com.misatia.fashionblogs.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.util.DeviceUtils;
import com.misatia.fashionblogs.view.ScrollAwareWebView;
import com.misatia.fashionblogs.view.WebViewScrollListener;

public class BrowserActivity extends android.support.v7.app.AppCompatActivity implements WebViewScrollListener {
	boolean keepTimers = true;
	boolean loading = false;
	ScrollAwareWebView webView;
	private RelativeLayout webContainer;
	private AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;
	ProgressBar progressBar;
	private Animation rotateAnimation;
	private ImageButton prevPageButton;
	private ImageButton nextPageButton;
	private ImageButton refreshButton;
	private ImageButton moreButton;
	private LinearLayout navBar;
	private int navBarTop;
	String currentUrl;
	TextView urlTextView;
	private android.support.v7.app.ActionBar actionBar;

	/**
	 * Both fade animations fill after, so the bar keeps its final alpha. When loading starts, the
	 * bar appears in 100 ms and the refresh button shows the loading icon spinning with the shared
	 * rotate animation. When loading ends, the bar fades over 1000 ms and the button returns to
	 * the still refresh icon.
	 */
	public void setLoading(boolean enabled) {
		loading = enabled;
		if(loading) {
			progressBar.startAnimation(fadeInAnimation);
			refreshButton.setImageResource(R.drawable.ic_loading);
			refreshButton.setAnimation(rotateAnimation);
		} else {
			progressBar.startAnimation(fadeOutAnimation);
			rotateAnimation.reset();
			refreshButton.clearAnimation();
			refreshButton.setImageResource(R.drawable.ic_refresh);
		}
	}
	
	/**
	 * Where view animations are available the bar slides by its height and stays in the layout.
	 * Elsewhere it switches between VISIBLE and GONE with no animation.
	 */
	public void setNavBarVisible(boolean show) {
		if(show) {
			if(DeviceUtils.canAnimateViews()) {
				navBar.animate().translationY(navBarTop);
			} else {
				navBar.setVisibility(View.VISIBLE);
			}
		} else {
			if(DeviceUtils.canAnimateViews()) {
				// Hiding moves the bar down by its own height from navBarTop. For example, with
				// navBarTop 0 and a 48 px bar it moves to 48, just out of its slot, and showing
				// animates it back to navBarTop.
				navBar.animate().translationY(navBarTop +  navBar.getHeight());
			} else {
				navBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		// Launch extras take precedence over saved state here, so a recreated activity reloads the
		// URL it was launched with. With neither, the app is restarted and nothing below runs.
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			savedInstanceState = extras;
		} else if(savedInstanceState == null) {
			Navigator.restartApp(this);
			return;
		}
		
		// Set and track current URL
		currentUrl = savedInstanceState.getString("current_url");
		AnalyticsTracker.trackBrowserView(currentUrl);
		
		// Setup action bar
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar_browser);
		actionBar.setDisplayShowCustomEnabled(true);
		findViewById(R.id.action_bar_back).setOnClickListener(new BrowserBackClickListener(this));
		urlTextView = (TextView) findViewById(R.id.action_bar_webview_textview);
		urlTextView.setOnEditorActionListener(new UrlEditorActionListener(this));
		urlTextView.setText(currentUrl);
		
		// Setup bottom navigating tool bar
		navBar = (LinearLayout) findViewById(R.id.webview_nav_bar);
		// navBarTop is the base offset that setNavBarVisible slides from and back to.
		navBarTop = navBar.getTop();
		prevPageButton = (ImageButton) findViewById(R.id.webview_prev_page_btn);
		nextPageButton = (ImageButton) findViewById(R.id.webview_next_page_btn);
		refreshButton = (ImageButton) findViewById(R.id.webview_refresh_btn);
		moreButton = (ImageButton) findViewById(R.id.webview_more_btn);
		prevPageButton.setOnClickListener(new BrowserGoBackClickListener(this));
		nextPageButton.setOnClickListener(new BrowserGoForwardClickListener(this));
		refreshButton.setOnClickListener(new BrowserReloadClickListener(this));
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
		refreshButton.setAnimation(rotateAnimation);
		moreButton.setOnClickListener(new OpenInBrowserClickListener(this));
		
		// Setup loading progress bar
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		// The fade-out is ten times longer than the fade-in, so the bar lingers after a page
		// finishes but shows at once when loading starts.
		fadeOutAnimation.setDuration(1000);
		fadeOutAnimation.setFillAfter(true);
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(100);
		fadeInAnimation.setFillAfter(true);
		progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
		
		// Setup web view.
		webView = new ScrollAwareWebView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webContainer = (RelativeLayout) findViewById(R.id.webview_container);
		webContainer.addView(webView);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.OFF);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setAppCacheEnabled(true);
		// Wide viewport with overview mode loads pages zoomed out to fit the screen width, and
		// zoom support lets the user zoom back in.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(false);
		
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		webView.setWebViewClient(new PageWebViewClient(this));
		
		webView.loadUrl(currentUrl);
		// Registering this activity as the scroll listener is what routes swipes to onSwipeUp and
		// onSwipeDown.
		webView.setMisatiaWebViewListener(this);
		webView.requestFocus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(webView != null) {
			// The WebView is first detached from its container and stopped, then emptied. Its
			// clients are set to null so no callback reaches this finished activity, and then it
			// is destroyed. Setting the field to null makes the later null checks skip it.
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
    public void finish() {
    	FashionBlogsApp.touchRequestTime();
    	setResult(RESULT_OK, getIntent());
    	super.finish();
    }
    
	@Override
	public void onSwipeUp() {
		setNavBarVisible(false);
	}

	@Override
	public void onSwipeDown() {
		setNavBarVisible(true);
	}
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Timers are paused only below Honeycomb and only when keepTimers is false. pauseTimers
    	// acts on every WebView in the process, not just this one.
    	if(webView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && !keepTimers) {
    		webView.pauseTimers();
    	}
    	FashionBlogsApp.touchRequestTime();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// A stale request time on a restored app restarts it. No return follows the restart, so
    	// the request time is still touched and the timers are still resumed.
    	if(FashionBlogsApp.isRequestStale() &&
    			FashionBlogsApp.isRestored()) {
    		Navigator.restartApp(this);
    	}
    	FashionBlogsApp.touchRequestTime();
    	if(webView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
    		webView.resumeTimers();
    	}
    }

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.endSession(this);
	}
}
