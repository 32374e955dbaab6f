/*
 * Shows one blog article in a WebView built at run time, with an action bar holding a bookmark
 * toggle and an overflow menu for follow, unfollow, reload, share and copy-link. onCreate reads
 * the article fields from intent extras or saved state, starts a blog fetch through BlogApi,
 * configures the WebView and its User-Agent, loads the article, requests a banner ad and arms a
 * 5-second watchdog. Load progress is tracked by the pageLoaded, assetJsLoaded and scriptInjected
 * flags, which the page's script reaches through the MISATIA_APP bridge and which reload clears
 * together. The WebView is torn down in both finish and onDestroy, and a back press may first load
 * an interstitial ad or show a rate dialog.
 */
package com.misatia.fashionblogs.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.ViewOptimize;
import com.misatia.fashionblogs.net.api.AuthorApi;
import com.misatia.fashionblogs.net.api.BlogApi;
import com.misatia.fashionblogs.view.LoginDialog;
import com.misatia.fashionblogs.view.MessageDialog;
import com.misatia.fashionblogs.view.RateDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Blog WebView container layer with toolbar controls at top. The toolbar
 * contains "more" button for sharing the article, re-load the article,
 * follow/unfollow author of this article, and copy the URL of this article.
 * The main section of this Activity is a WebView component to show the blog
 * articles.
 */
public class BlogWebViewActivity extends AppCompatActivity implements MenuItem.OnMenuItemClickListener {
	/**
	 * Kept so onCreateOptionsMenu can show exactly one of the two items, chosen by isFollowing.
	 */
	private MenuItem followMenuItem;
	private MenuItem unfollowMenuItem;
	
	String blogId;
	String authorId;
	String authorName;
	String url;
	String desktopUrl;
	String shareUrl;
	/**
	 * Read from the is_bookmark and is_following keys in onCreate and written back under the same
	 * keys in onSaveInstanceState.
	 */
	boolean isBookmarked;
	boolean isFollowing;
	/**
	 * Script texts built in loadArticle; fixImagesScript stays the no-op void(0) unless the
	 * desktop URL contains one particular host.
	 */
	String injectScript;
	String fixImagesScript;
	/**
	 * Set true in onCreate and set true again when a result with request code 1 comes back.
	 */
	boolean canOpenBrowser;
	/**
	 * Guards showGallery so the image pager is not opened again while this flag is set.
	 */
	boolean galleryOpen;
	private ActionBar actionBar;
	private TextView titleView;
	private LinearLayout bookmarkButton;
	private ImageView bookmarkImage;
	
	ProgressBar actionBarLoading;
	ProgressBar webViewProgressBar;
	private FrameLayout webViewContainer;
	WebView webView;
	LinearLayout adViewContainer;
	InterstitialAd interstitialAd;
	AdView bannerAdView;
	/**
	 * Each flag starts false for a load; the reload menu item clears all three before calling
	 * loadUrl again.
	 */
	boolean pageLoaded = false;
	boolean assetJsLoaded = false;
	boolean scriptInjected = false;
	
	AlphaAnimation fadeOutAnimation;
	AlphaAnimation fadeInAnimation;
	/**
	 * Posted on handler in onCreate and removed in finish, so it cannot run after the screen has
	 * closed.
	 */
	private Runnable timeoutRunnable;
	private Handler handler;
	private AuthorApi authorApi;
	private BlogApi blogApi;
	
	@Override
	public void finish(){
		//set activity orientation to portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//touch time
		FashionBlogsApp.touchRequestTime();
		//clear runnables
		if(timeoutRunnable != null && handler != null){
			handler.removeCallbacks(timeoutRunnable);
		}
		//destroy WebView
		if(webViewContainer != null){
			// The WebView is detached from its container before destroy. onDestroy repeats this
			// teardown, and because webView is set to null here, the second pass skips it.
			webViewContainer.removeAllViews();
		}
		if(webView != null){
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is acted on, and all it does is re-enable canOpenBrowser.
		if(requestCode == 1){
			canOpenBrowser = true;
		}
	}

	@Override
	public void onBackPressed(){
		// show interstitial ad, or prompt rate dialog when due
		if (FashionBlogsApp.isEvenEventCount()) {
			// This branch starts an ad load but does not return, so the back handling at the end
			// of the method still runs right after the request is sent.
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			interstitialAd.setAdListener(new BlogAdListener(this));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		} else if (FashionBlogsApp.isRemindRateDue()) {
			RateDialog dialog = RateDialog.create(this);
			dialog.setTitle("評 分 通 知");
			dialog.setContent("如果你喜歡「台灣時尚達人」，懇請你給我們一個評分鼓勵吧！不用半分鐘，感謝支持！！");
			dialog.setCancelable(false);
			dialog.setRateListener(new BlogRateDialogListener(this));
			dialog.show();
			// Only the rate-dialog branch returns, so the activity stays open under the
			// non-cancelable dialog.
			return;
		}
		// Restart instead of the default back behavior when the launch activity is gone, the same
		// rule the other screens use.
		if(LaunchActivity.appDestroyed){
			Navigator.restartApp(this);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_blog_webview);

		// load data from bundle
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Extras replace the saved bundle so both sources go through the same key lookups
			// below. These keys match the ones written in onSaveInstanceState.
			savedInstanceState = extras;
		} else if (savedInstanceState == null) {
			Navigator.restartApp(this);
			return;
		}
		blogId = savedInstanceState.getString("blog_id");
		authorId = savedInstanceState.getString("author_id");
		url = savedInstanceState.getString("url");
		shareUrl = savedInstanceState.getString("share_url");
		desktopUrl = savedInstanceState.getString("desktop_url");
		authorName = savedInstanceState.getString("author_name");
		isBookmarked = savedInstanceState.getBoolean("is_bookmark", false);
		isFollowing = savedInstanceState.getBoolean("is_following", false);
		// Both flags are reset on every creation rather than restored from the bundle.
		canOpenBrowser = true;
		galleryOpen = false;
		
		AnalyticsTracker.trackBlogDetail(blogId, authorId);

		// setup action bar
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar_blog_webview);
		actionBar.setDisplayShowCustomEnabled(true);
		findViewById(R.id.action_bar_back).setOnClickListener(
				new BlogBackClickListener(this));

		actionBarLoading = (ProgressBar)findViewById(R.id.action_bar_loading);
		titleView = (TextView) findViewById(R.id.action_bar_title);
		
		// setup favorite button
		bookmarkButton = (LinearLayout)findViewById(R.id.action_bar_bookmark_btn);
		bookmarkImage = (ImageView)findViewById(R.id.action_bar_bookmark_img);
		bookmarkButton.setOnClickListener(new FavoriteClickListener(this));
		
		authorApi = new AuthorApi(this);
		blogApi = new BlogApi(this);
		// The blog record is fetched alongside the WebView load started further down, and
		// BlogLoadCallback receives the result.
		blogApi.getBlog(blogId, new BlogLoadCallback(this));
		
		// The fade-out takes 1000 ms and the fade-in 100 ms. setFillAfter keeps the end alpha, so
		// the progress bar stays hidden or shown after each animation.
		fadeOutAnimation = new AlphaAnimation(1.0f,0.0f);
		fadeOutAnimation.setDuration(1000);
		fadeOutAnimation.setFillAfter(true);
		
		fadeInAnimation = new AlphaAnimation(0.0f,1.0f);
		fadeInAnimation.setDuration(100);
		fadeInAnimation.setFillAfter(true);
		
		// setup WebView
		webViewProgressBar = (ProgressBar)findViewById(R.id.webview_progressbar);
		// Built with the application context and added to the container in code, so finish and
		// onDestroy can remove it and destroy it.
		webView = new WebView(this.getApplicationContext());
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Below API 17 a page's script could reach any public method of the bridge by reflection
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new WebAppInterface(this, this), "MISATIA_APP");
		}
		webViewContainer = (FrameLayout) findViewById(R.id.webview_container);

		//add WebView
		webViewContainer.addView(webView);
		WebSettings webSettings = webView.getSettings();
		// Zoom and plugins are off. JavaScript and DOM storage are on, which the bridge and the
		// injected scripts need.
		webSettings.setPluginState(WebSettings.PluginState.OFF);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setDomStorageEnabled(true);

		// generate correct User-Agent
		String userAgentString = webSettings.getUserAgentString();
		// Only a User-Agent without "Mobile" is changed, and " Mobile " replaces its last space.
		// For example, "A B C" has its last space at index 3, giving "A B" + " Mobile " + "C" = "A
		// B Mobile C".
		if (userAgentString.indexOf("Mobile") == -1) {
			int position = userAgentString.lastIndexOf(" ");
			webSettings
					.setUserAgentString(userAgentString.substring(0, position)
							+ " Mobile "
							+ userAgentString.substring(position + 1));
		}
		webView.setWebChromeClient(new BlogWebChromeClient(this));
		webView.setWebViewClient(new BlogWebViewClient(this));
		
		// With a null or empty url, nothing is loaded at this point.
		if(url != null && !url.equals("")){
			loadArticle();
		}
		
		//setup AdView
		adViewContainer = (LinearLayout)findViewById(R.id.webview_ad_view);
		// The banner is created in code, and BlogAdLoadListener receives its load results.
		bannerAdView = new AdView(this);
		bannerAdView.setAdSize(AdSize.BANNER);
		bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		bannerAdView.setAdListener(new BlogAdLoadListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAdView.loadAd(adRequest);
		
		timeoutRunnable = new ProgressWatchdog(this);
		handler = new Handler();
		// The watchdog fires once, 5000 ms after creation, unless finish removes it first.
		handler.postDelayed(timeoutRunnable, 5000);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		
		// The items live in a submenu whose own item is forced to show as an always-visible
		// overflow icon. Order values 10 to 60 put follow and unfollow first. Item ids 1, 2, 3, 4
		// and 6 are the cases handled in onMenuItemClick.
		SubMenu overflowMenu = menu.addSubMenu("更多");
		followMenuItem = overflowMenu.add(0, 2, 10, "關注「"+this.authorName+"」").setIcon(R.drawable.ic_new_person);
		unfollowMenuItem = overflowMenu.add(0, 3, 20, "取消關注").setIcon(R.drawable.ic_remove);
		
		// Exactly one of follow and unfollow is visible. After a toggle, invalidateOptionsMenu
		// rebuilds the menu so the swap appears.
		if(this.isFollowing){
			followMenuItem.setVisible(false);
			unfollowMenuItem.setVisible(true);
		}else{
			followMenuItem.setVisible(true);
			unfollowMenuItem.setVisible(false);
		}
		
		overflowMenu.add(0, 1, 30, "重新載入文章").setIcon(R.drawable.ic_refresh).setOnMenuItemClickListener(this);
		overflowMenu.add(0, 4, 40, "和朋友分享").setIcon(R.drawable.ic_share).setOnMenuItemClickListener(this);
		overflowMenu.add(0, 6, 60, "複製文章網址").setIcon(R.drawable.ic_copy).setOnMenuItemClickListener(this);
		
		followMenuItem.setOnMenuItemClickListener(this);
		unfollowMenuItem.setOnMenuItemClickListener(this);
		
		MenuItem overflowItem = overflowMenu.getItem();
		overflowItem.setIcon(R.drawable.ic_overflow);
		MenuItemCompat.setShowAsAction(overflowItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		//destroy WebView
		if(webViewContainer != null){
			webViewContainer.removeAllViews();
		}
		if(webView != null){
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}		
	}
	
    @SuppressWarnings("deprecation")
	@Override
    public boolean onMenuItemClick(MenuItem item){
    	Intent intent;
    	ClipData clipData;
    	
    	// Returning false at the end lets the framework continue its normal handling of the item
    	// after this switch.
    	switch(item.getItemId()){
    	case 1:
    		//reload this URL
    		assetJsLoaded = false;
			scriptInjected = false;
			pageLoaded = false;
			webView.stopLoading();
			webViewProgressBar.setProgress(0);
			webViewProgressBar.setVisibility(View.VISIBLE);
			webViewProgressBar.startAnimation(fadeInAnimation);
			webView.loadUrl(url);
    		break;
    	case 2:
    		if(FashionBlogsApp.isLoggedIn()){
    			// isFollowing flips as soon as the request is sent, without waiting for
    			// FollowCallback, and the menu is rebuilt from it.
    			this.followAuthor();
    			this.isFollowing = true;
    			this.invalidateOptionsMenu();
    		}else{
    			// A logged-out user gets a login dialog, and the follow state is left unchanged.
    			LoginDialog dialog = LoginDialog.create(this);
    			dialog.show();
    		}
    		break;
    	case 3:
    		if(FashionBlogsApp.isLoggedIn()){
    			this.unfollowAuthor();
    			this.isFollowing = false;
    			this.invalidateOptionsMenu();
    		}else{
    			LoginDialog dialog = LoginDialog.create(this);
    			dialog.show();
    		}
    		break;
    	case 4:
    		intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Shares shareUrl, not url, through the system chooser.
            intent.putExtra(Intent.EXTRA_TEXT, this.shareUrl);
            startActivity(Intent.createChooser(intent, "分享文章"));
    		break;
    	case 6:
    		// Below Honeycomb only the deprecated text clipboard exists; newer versions store a
    		// plain-text ClipData.
    		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
    			android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
    			clipboard.setText(this.shareUrl);
    		}else{
    			android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    			clipData = ClipData.newPlainText("Copied Text", this.shareUrl);
    			clipboard.setPrimaryClip(clipData);
    		}
    		FashionBlogsApp.showToast("文章網址已複製");
    		break;
    	}
    	return false;
    }
	
	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();

		// pause WebView
		if (webView != null) {
			// Before Honeycomb, timers are paused only while the page is still loading.
			// pauseTimers affects every WebView in the process.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
					&& !pageLoaded) {
				webView.pauseTimers();
			}
			// WebView.onPause is called by reflection, so the call also works where that method is
			// not public API. Any failure is ignored, leaving only the timer pause above.
			try {
				Class.forName("android.webkit.WebView")
						.getMethod("onPause", (Class[]) null)
						.invoke(webView, (Object[]) null);
			} catch (Exception e) {
				// ignore
			}
		}
		// touch time
		FashionBlogsApp.touchRequestTime();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
		//check if need restart
		if(FashionBlogsApp.isRequestStale() && FashionBlogsApp.isRestored()){
			Navigator.restartApp(this);
		}
		//touch time
		FashionBlogsApp.touchRequestTime();

		// resume WebView and its timers
		if (webView != null) {
			// Before Honeycomb, timers are resumed every time, even when onPause did not pause
			// them.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				webView.resumeTimers();
			}
			try {
				Class.forName("android.webkit.WebView")
						.getMethod("onResume", (Class[]) null)
						.invoke(webView, (Object[]) null);
			} catch (Exception e) {
				// ignore
			}
		}
	}
		
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys mirror the reads in onCreate. The load flags, the gallery flag and the script
		// texts are not saved.
		outState.putString("blog_id", this.blogId);
		outState.putString("author_id", this.authorId);
		outState.putString("author_name", this.authorName);
		outState.putString("url", this.url);
		outState.putString("desktop_url", this.desktopUrl);
		outState.putString("share_url", this.shareUrl);
		outState.putBoolean("is_bookmark", this.isBookmarked);
		outState.putBoolean("is_following", this.isFollowing);
		super.onSaveInstanceState(outState);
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
	
	public void showLoadError(){
		// setCancelable(false) means back cannot dismiss the dialog; the user's response goes to
		// HelpRestartDialogListener.
		MessageDialog dialog = MessageDialog.create(this, "很抱歉，無法載入內容！\n\n請檢查網絡連接狀況，如確定網絡正常，則是遇到異常錯誤，請按 [確定] 然後依照指示結束本程式並重新開啟。");
		dialog.setListener(new HelpRestartDialogListener(this));
		dialog.setCancelable(false);
		dialog.show();
	}
	
	public void followAuthor(){
		// Analytics is logged before the API call, and the callback receives authorId as it stands
		// at call time.
		AnalyticsTracker.trackFollowAuthor(this.authorId, this);
		authorApi.followAuthor(this.authorId, new FollowCallback(this, this.authorId));
	}
	
	public void unfollowAuthor(){
		AnalyticsTracker.trackUnfollowAuthor(this.authorId, this);
		authorApi.unfollowAuthor(this.authorId, new UnfollowCallback(this, this.authorId));
	}
	
	public void bookmarkBlog(){
		// Bookmark requests follow the same pattern as follow requests, with results going to
		// FavoriteCallback or UnfavoriteCallback.
		AnalyticsTracker.trackBookmarkBlog(this.blogId, this.authorId, this);
		blogApi.bookmarkBlog(this.blogId, new FavoriteCallback(this));
	}
	
	public void unbookmarkBlog(){
		AnalyticsTracker.trackRemoveBookmarkBlog(this.blogId, this.authorId, this);
		blogApi.unbookmarkBlog(this.blogId, new UnfavoriteCallback(this));
	}

	void updateBookmarkIcon(boolean isBookmark){
		// The null check covers calls made before onCreate has bound the views. A bookmarked blog
		// shows the remove icon, and an unbookmarked one shows the add icon.
		if(bookmarkImage != null){
			if(isBookmark){
				bookmarkImage.setImageResource(R.drawable.favorite_delete);
			}else{
				bookmarkImage.setImageResource(R.drawable.favorite_add);
			}
		}
	}
	
	/**
	 * Prepare the image fix and inject scripts, apply view optimization and
	 * start loading the article URL in the WebView.
	 */
	final void loadArticle(){
		// Both scripts are prepared and the margin is applied before loadUrl, so they are ready
		// before the page starts loading. The inject loader picks the page's own protocol and adds
		// a random v value, so each load requests the asset script under a new URL.
		titleView.setText(authorName);

		//fix images script for wretch.cc articles
		fixImagesScript = "void(0)";
		// desktopUrl must be non-null here, because indexOf is called on it.
		if(desktopUrl.indexOf("wretch.cc") != -1){
			fixImagesScript = "YUI().use(\"node\",function(a){(a=a.all(\".content img\"))&&a.setAttribute(\"height\",\"\").setStyle(\"height\",\"\").setAttribute(\"width\",\"\").setStyle(\"width\",\"\")});";
		}
		
		//load inject script
		injectScript = String.format("(function(){var a=document.createElement(\"script\");a.type=\"text/javascript\";a.async=!0;a.src=(\"https:\"==document.location.protocol?\"https://\":\"http://\")+\"%s/assets/js/%s.js?v=\"+99999999*Math.random();var b=document.getElementsByTagName(\"script\")[0];b.parentNode.insertBefore(a,b)})();", "blog-portal.example", "android_v1_1");
		
		//apply view optimize information
		this.applyViewOptimization(this.url);
		
		//start loading
		webView.loadUrl(url);
	}
	
	private void applyViewOptimization(String url){
		// The margin stays 0 unless a pattern matches.
		int margin = 0;
		@SuppressWarnings("unchecked")
		ArrayList<ViewOptimize> list = (ArrayList<ViewOptimize>)FashionBlogsApp.getObject("view_optimize");
		
		// The list stored under view_optimize must be present. Each pattern is tested with
		// String.matches, which needs the whole URL to match, and there is no break, so the last
		// match wins. For example, matches at 10 dp and then at 20 dp give the pixel value of 20
		// dp.
		for(ViewOptimize data : list){
			if(url.matches(data.getUrlPattern())){
				margin = FashionBlogsApp.dpToPx(data.getMarginDp());
			}
		}
		
		// The result becomes the container's top margin, pushing the WebView down. The params are
		// set back so the layout picks up the change.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webViewContainer.getLayoutParams();
		params.setMargins(0, margin, 0, 0);
	    webViewContainer.setLayoutParams(params);
	}
	
	/**
	 * Interface class to share methods with JavaScript end. For example, the
	 * article images click event and toast messages.
	 */
	public static class WebAppInterface {
		/**
		 * Page script calls these methods on a WebView background thread, not the UI thread, and
		 * they write the activity's fields directly.
		 */
		final BlogWebViewActivity activity;
		
		/** Constructor */
		WebAppInterface(BlogWebViewActivity activity, Context context) {
			this.activity = activity;
		}
		
		/** Mark the injected asset script as loaded */
		@JavascriptInterface
		public void assetJsReady(){
			// Set when the page's script reports in; the reload menu item clears it again.
			activity.assetJsLoaded = true;
		}
		
		/** Show gallery view */
		@JavascriptInterface
		public void showGallery(String data){
			//check flag
			if(!activity.galleryOpen){
				AnalyticsTracker.trackShowGallery(activity.blogId, activity.authorId, activity.authorName);
				try{
					//params
					JSONObject json = new JSONObject(data);
					// Expects JSON such as {"selected_index":2,"img_list":["a","b","c"]}, which
					// gives index 2 and a three-item array. A missing index defaults to 0, while a
					// missing img_list or bad JSON throws and is swallowed below.
					int index = json.optInt("selected_index", 0);
					JSONArray list = json.getJSONArray("img_list");
					String[] imageList = new String[list.length()];
					for(int i=0; i<imageList.length; i++){
						imageList[i] = list.get(i).toString();
					}
					//open gallery
					if(imageList.length > 0){
						// An empty list opens nothing and leaves galleryOpen false, so a later
						// call can try again.
						Navigator.openImagePager(activity, index, imageList);
						// Setting the flag blocks further calls until the task posted below runs
						// 2000 ms later.
						activity.galleryOpen = true;
						//reset gallery flag later
						new Handler().postDelayed(new ResetGalleryOpenTask(this), 2000);
					}
				}catch(Exception e){
					//ignore
				}
			}
		}
		
		@JavascriptInterface
		public void toast(String message){
			// Each message from the page is both shown as a toast and logged to analytics.
			FashionBlogsApp.showToast(message);
			AnalyticsTracker.trackBlogWebViewToast(message);
		}
	}
}
