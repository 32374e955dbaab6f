/*
 * Handles page events for AdView's WebView. Any link the ad page navigates to is reported as a
 * click to the mediation listener and opened through an ACTION_VIEW intent instead of inside the
 * banner. setComponent supplies the Activity used to start that intent and must run before any
 * navigation; the listener comes from AdView.Request.
 */
package com.misatia.fashionblogs.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class AdWebViewClient extends WebViewClient {
	private ProgressDialog progressDialog ;
	private boolean mIsShowProgressDialog = false ;
	private Activity mActivity ;
	private boolean mIsShowToast = false ;
	
	private CustomEventBannerListener customEventBannerListener ;

	@Override
	public void onPageFinished(WebView view, String url) {
		
		if(mIsShowProgressDialog)
			progressDialog.dismiss() ;
		
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(mIsShowProgressDialog){
			progressDialog.setTitle("ProgressDialog") ;
			progressDialog.setMessage("\ufffd\ufffdJ\ufffd\ufffd");
			progressDialog.show();
		}
	}

	/**
	 * Returns this so the call can be chained.
	 */
	public AdWebViewClient setComponent(Activity activity){
		mActivity = activity ;
		
		if(mIsShowProgressDialog)
			progressDialog = new ProgressDialog(activity) ;
		
		return this ;
	}
	
	public void setCustomEventBannerListener(CustomEventBannerListener listener){
		this.customEventBannerListener = listener ;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(mIsShowToast)
			Toast.makeText(mActivity, "\ufffd\ufffdJWebBrowser", Toast.LENGTH_LONG)
					.show();
		
		// The click is reported before the intent is tried, so it counts even when no app can open
		// the link.
		customEventBannerListener.onClick();

		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The link is sent both as the intent data and as a url extra.
		intent.putExtra("url", url);
		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no installed app opens the link: the ad stays as it is
		}

		// Returning true stops the WebView from loading the link itself, so the banner keeps
		// showing the ad.
		return true;
	}

}
