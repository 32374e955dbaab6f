/*
 * Shows a 50 dp transparent WebView banner whose HTML is fetched by AdViewAsyncTask and then, on a
 * timer, either fetched again or destroyed. Request attaches a click-handling AdWebViewClient,
 * enables JavaScript and zoom, and starts the first fetch only when a network is up. Each finished
 * fetch calls back into ReloadAdWaitTime or AutoDestoryAdWaitTime. Those post timerRun to
 * mHandlerTime, and timerRun starts the next fetch or destroys the view, so reloading runs as a
 * loop until destroy clears the flag and the pending post. setCustomListener has to come before
 * Request, because Request hands the listener to the client at that moment.
 */
package com.misatia.fashionblogs.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.misatia.fashionblogs.base.FashionBlogsApp;

public class AdView extends WebView {
	private static final String TAG = "AdView";

	/**
	 * Ads ID
	 */
	private int mAdvertiseId;

	/**
	 * param mReloadTime : Seconds between ad reloads - init value 20, at least
	 * 10 when set
	 */
	private int mReloadTime = 20;

	/**
	 * isReloadAd : Whether the ad should be reloaded - init false
	 */
	boolean mIsReloadAd = false;

	/**
	 * param mDestoryTime : Seconds until the ad is destroyed - init value 10,
	 * at least 10 when set
	 */
	private int mDestoryTime = 10;

	/**
	 * Whether there should be removed=>true:should
	 */
	boolean mIsAutoDestory = false;

	/**
	 * font size
	 */
	private int fontSize = 16;

	/**
	 * font color
	 */
	private String fontColor = "#9999";
	
	private CustomEventBannerListener customListener;
	
	private Activity mAct ;

	/**
	 * Posts the delayed destroy or reload
	 */
	private Handler mHandlerTime = new Handler();

	/**
	 * Destroy the ad, or reload it
	 */
	private Runnable timerRun = new Runnable() {
		// When both flags are set, auto-destroy wins; when neither is set, the posted run does
		// nothing.
		@Override
		public void run() {
			if (mIsAutoDestory)
				destroy();
			else if (mIsReloadAd)
				runAsyncTask();

		}
	};

	/**
	 * A new task object is built for every fetch because an AsyncTask instance can be executed
	 * only once.
	 */
	final void runAsyncTask() {
		new AdViewAsyncTask()
				.execute(this);
	}

	/**
	 * destoryTime to count down , once countdown is over All begins destructor
	 */
	public void AutoDestoryAdWaitTime() {
		// DelayTime to second
		if (mDestoryTime >= 1) {
			// Example: with mDestoryTime 10, timerRun runs 10000 ms later; the same runnable may
			// already be queued by ReloadAdWaitTime, and removeCallbacks in destroy drops every
			// queued copy.
			mHandlerTime.postDelayed(timerRun, mDestoryTime * 1000);
		}
	}

	/**
	 * reloadTime to count down , once countdown is over the ad is loaded again
	 */
	public void ReloadAdWaitTime() {
		// DelayTime to second
		if (mReloadTime >= 1) {
			// Example: setReloadTime(5) is clamped to 10, so the next fetch starts 10000 ms after
			// the previous page was handed to the WebView.
			mHandlerTime.postDelayed(timerRun, mReloadTime * 1000);
		}
	}

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Stops the reloads: removes the delayed post, and a load still running posts none
	 */
	@Override
	public void destroy() {
		mIsReloadAd = false;
		mHandlerTime.removeCallbacks(timerRun);
		super.destroy();
	}

	/**
	 * execute ASYNC processes
	 * 
	 * @param activity 
	 * @param advertiseId 
	 */
	public AdView Request(Activity activity, int advertiseId) {
		mAct = activity ;
		mAdvertiseId = advertiseId ;
		AdWebViewClient client = new AdWebViewClient();
		// The client keeps the listener that is current now; a listener set after this call never
		// reaches it.
		client.setComponent(activity);
		client.setCustomEventBannerListener(customListener);
		this.setWebViewClient(client);
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setSupportZoom(true);
		this.getSettings().setBuiltInZoomControls(true);
		this.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FashionBlogsApp.dpToPx(50.0F)));
		this.setBackgroundColor(Color.TRANSPARENT);
		// With no connection nothing is fetched and no timer is posted, because timers start only
		// after a fetch completes, so the view stays empty until Request is called again.
		if (haveInternet()) {
			runAsyncTask();
		}
		return this;

	}

	/**
	 * Set up to remove time
	 * 
	 * @param destoryTime
	 *            : Less than 10 is raised to 10
	 */
	public void SetAutoDestroyAd(int destoryTime) {
		// Example: 3 becomes 10, while 30 is kept as it is.
		if(destoryTime < 10){
			destoryTime = 10 ;
		}
		this.mDestoryTime = destoryTime;
	}

	/**
	 * Setting up ads after abolition
	 * 
	 * @param isDestroy
	 */
	public void SetIsAutoDestroyAd(boolean isDestroy) {
		this.mIsAutoDestory = isDestroy;
	}

	/**
	 * Setting the ads update or not
	 * 
	 * @param isReload
	 */
	public void SetIsReloadAd(boolean isReload) {
		this.mIsReloadAd = isReload;
	}

	/**
	 * Setting up font sizes ads
	 * 
	 * @param fontsize
	 */
	public void SetfontSize(int fontsize) {
		this.fontSize = fontsize;
	}

	/**
	 * Setting up font colors in ads
	 * 
	 * @param fontcolor
	 */
	public void Setfontcolor(String fontcolor) {
		this.fontColor = fontcolor;
	}

	// ---------------------------------- Get / Set-----------------------------------------//

	/**
	 * Get ADID
	 * 
	 * @return AdvertiseId
	 */
	public int getAdvertiseId() {
		return mAdvertiseId;
	}

	/**
	 * Get transact Time
	 * 
	 * @return Time
	 */
	public int getDestoryTime() {
		return mDestoryTime;
	}

	/**
	 * font color
	 */
	public String getFontColor() {
		return fontColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public boolean getIsAutoDestory() {
		return mIsAutoDestory;
	}

	public boolean getIsReloadAd() {
		return mIsReloadAd;
	}

	/**
	 * Get Renewal
	 * 
	 * @return Time
	 */
	public int getReloadTime() {
		return mReloadTime;
	}

	/**
	 * Net state
	 */
	public boolean haveInternet() {
		boolean result = false;

		// mAct is assigned only in Request, which sets it before calling this method.
		ConnectivityManager manage = (ConnectivityManager) mAct
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = manage.getActiveNetworkInfo();

		// Returns true only when an active network exists and reports itself both connected and
		// available; with no active network the info is null and the result is false.
		if (info == null || !info.isConnected()) {
			result = false;
		} else {
			if (!info.isAvailable()) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	public void setCustomListener(CustomEventBannerListener customListener) {
		this.customListener = customListener;
	}

	/**
	 * Setting UP renewal time
	 * 
	 * @param reloadTime
	 */
	public void setReloadTime(int reloadTime) {
		// Same floor as SetAutoDestroyAd: values under 10 seconds, including zero and negatives,
		// become 10.
		if (reloadTime < 10)
			reloadTime = 10;
		this.mReloadTime = reloadTime;
	}
}
