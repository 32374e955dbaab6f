/*
 * Shows one activity page in an embedded ScrollAwareWebView, identified by the "activity_id" extra
 * or by saved state. onCreate builds the page URL, signs it for logged-in users, sends a
 * device-info header, installs a JavaScript bridge on API 17 and above, wires the toolbar buttons
 * to listeners, and loads the page. Swipe callbacks from the web view hide or show the bottom nav
 * bar, and setLoading switches the progress-bar fade and the spin of the refresh icon. onDestroy
 * tears the web view down completely, and onResume restarts the app when the shared request time
 * is stale.
 */
package com.misatia.fashionblogs.activity;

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
import com.misatia.fashionblogs.net.ApiClient;
import com.misatia.fashionblogs.util.DeviceUtils;
import com.misatia.fashionblogs.view.ScrollAwareWebView;
import com.misatia.fashionblogs.view.WebViewScrollListener;

import java.util.HashMap;

public class QActivityDetailActivity extends android.support.v7.app.AppCompatActivity implements WebViewScrollListener {
    /**
     * The final page address, including the signature query when the user is logged in.
     */
    String url;
    ScrollAwareWebView webView;
    ProgressBar progressBar;
    private RelativeLayout webContainer;
    private ImageButton prevPageButton;
    private ImageButton nextPageButton;
    private ImageButton refreshButton;
    private ImageButton moreButton;
    private LinearLayout navBar;
    private android.support.v7.app.ActionBar actionBar;
    private TextView titleView;

    private String activityId;
    private String activityTitle;

    private Animation refreshAnimation;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;

    /**
     * Read from the nav bar in onCreate. It is the translation used when the bar is shown and the
     * base for the hidden position.
     */
    private int navBarTop;

    private HashMap<String, String> extraHeaders;

    /**
     * With animation support the bar slides. When hidden it sits at navBarTop plus its own height,
     * so top 0 and height 48 px give translationY 48; when shown it returns to navBarTop. Without
     * animation support the bar is set VISIBLE or GONE instead.
     */
    public void setNavBarVisible(boolean visible) {
        if (visible) {
            if (DeviceUtils.canAnimateViews()) navBar.animate().translationY(this.navBarTop);
            else navBar.setVisibility(View.VISIBLE);
        }
        else {
            if (DeviceUtils.canAnimateViews()) navBar.animate().translationY(this.navBarTop + navBar.getHeight());
            else navBar.setVisibility(View.GONE);
        }
    }

    /**
     * onPause calls pauseTimers only when this is false.
     */
    boolean keepTimers = true;

    boolean loading = false;

    /**
     * Passing true fades the progress bar in over 100 ms and spins the refresh button with the
     * loading icon. Passing false fades the bar out over 1 s, clears the spin and restores the
     * static refresh icon.
     */
    public void setLoading(boolean loadStart) {
        this.loading = loadStart;
        if (this.loading) {
            progressBar.startAnimation(fadeInAnimation);
            refreshButton.setImageResource(R.drawable.ic_loading);
            refreshButton.setAnimation(refreshAnimation);
        }
        else {
            progressBar.startAnimation(fadeOutAnimation);
            refreshAnimation.reset();
            refreshButton.clearAnimation();
            refreshButton.setImageResource(R.drawable.ic_refresh);
        }
    }

    @Override
    public void onSwipeUp() {
        setNavBarVisible(false);
    }

    @Override
    public void onSwipeDown() {
        setNavBarVisible(true);
    }

    /**
     * Returns the launching intent as result data with RESULT_OK, so the caller's onActivityResult
     * gets back the same extras it sent.
     */
    @Override
    public void finish() {
        FashionBlogsApp.touchRequestTime();
        setResult(RESULT_OK, this.getIntent());
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        // Intent extras take precedence, and saved state is used only when the intent has none.
        // With neither, the app is restarted and setup stops.
        Bundle b = this.getIntent().getExtras();
        if (b != null) {

        }
        else if (savedInstanceState != null) {
            b = savedInstanceState;
        }
        else {
            Navigator.restartApp(this);
            return;
        }

        this.activityId = b.getString("activity_id");
        this.activityTitle = b.getString("activity_title");

        actionBar = this.getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_general);
        actionBar.setDisplayShowCustomEnabled(true);

        findViewById(R.id.action_bar_back).setOnClickListener(new DetailBackClickListener(this));
        titleView = (TextView) findViewById(R.id.action_bar_title);
        titleView.setText("活動詳情");

        navBar = (LinearLayout) findViewById(R.id.webview_nav_bar);
        this.navBarTop = navBar.getTop();

        prevPageButton = (ImageButton) findViewById(R.id.webview_prev_page_btn);
        nextPageButton = (ImageButton) findViewById(R.id.webview_next_page_btn);
        refreshButton = (ImageButton) findViewById(R.id.webview_refresh_btn);
        moreButton = (ImageButton) findViewById(R.id.webview_more_btn);
        moreButton.setImageResource(R.drawable.ic_share);

        prevPageButton.setOnClickListener(new WebBackClickListener(this));
        nextPageButton.setOnClickListener(new WebForwardClickListener(this));
        refreshButton.setOnClickListener(new ReloadClickListener(this));
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        refreshButton.setAnimation(refreshAnimation);
        moreButton.setOnClickListener(new MoreListener(this));

        // fillAfter keeps the final alpha once each animation ends. The progress bar stays
        // transparent after fading out and opaque after fading in, while its visibility never
        // changes.
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setFillAfter(true);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(100);
        fadeInAnimation.setFillAfter(true);

        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);

        extraHeaders = new HashMap<>();
        // The header value comes from FashionBlogsApp.getEncodedDeviceInfo and is passed with the
        // initial load below.
        extraHeaders.put("X-ALLOWED-DEVICE", FashionBlogsApp.getEncodedDeviceInfo());

        url = "https://app.lookbook.example/activity/" + this.activityId;

        // logged-in users get a signed URL carrying their user id
        if (FashionBlogsApp.isLoggedIn()) {
            // The signature is computed over the bare URL before the query is appended. For
            // example, id 42 is signed as the path ending in /42, and that path then gets
            // ?_d=<signature>&_u=<user id>.
            String signature = ApiClient.sign("get", url, null);
            String userId = FashionBlogsApp.getSessionUserId();

            url += "?_d=" + signature + "&_u=" + userId;
        }

        // The web view is added to webview_container in code, which is why onDestroy removes it
        // from that container.
        webView = new ScrollAwareWebView(this);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Below API 17 a page's script could reach any public method of the bridge by reflection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Page scripts reach the bridge under the name MISATIA_APP. Below API 17 no bridge is
            // installed.
            webView.addJavascriptInterface(new ContextHolder(this, this), "MISATIA_APP");
        }

        webContainer = (RelativeLayout) findViewById(R.id.webview_container);
        webContainer.addView(webView);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.OFF);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);

        webView.setWebChromeClient(new DetailWebChromeClient(this));
        webView.setWebViewClient(new QDetailWebViewClient(this));
        webView.loadUrl(url, extraHeaders);
        // Registers this activity for onSwipeUp and onSwipeDown, which hide and show the nav bar.
        webView.setMisatiaWebViewListener(this);
        webView.requestFocus();

        AnalyticsTracker.trackActivityDetailView(activityId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The view is detached before the cleanup calls, because WebView.destroy is meant to
            // run only after the view has been removed from the view hierarchy.
            webContainer.removeView(webView);
            webView.stopLoading();
            // Loading empty content and reloading replaces the current page before the caches and
            // history are dropped.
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
            // Setting the field to null makes the null checks in onPause and onResume skip the
            // destroyed view.
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Timers are paused and resumed only below Honeycomb; on newer versions this screen
            // leaves the web view timers alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && !keepTimers) {
                webView.pauseTimers();
            }
        }
        FashionBlogsApp.touchRequestTime();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        activityId = savedInstanceState.getString("activity_id");
        activityTitle = savedInstanceState.getString("activity_title");
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the shared request time is stale and the app had been restored, the whole app is
        // restarted. The time is refreshed either way.
        if (FashionBlogsApp.isRequestStale() && FashionBlogsApp.isRestored()) {
            Navigator.restartApp(this);
        }
        FashionBlogsApp.touchRequestTime();
        if (webView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                webView.resumeTimers();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read in onCreate and onRestoreInstanceState, so a re-created
        // screen reloads the same activity.
        outState.putString("activity_id", activityId);
        outState.putString("activity_title", activityTitle);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AnalyticsTracker.endSession(this);
    }
}
