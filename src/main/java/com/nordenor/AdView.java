package com.nordenor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AdView extends RelativeLayout {
	final String linePackage = "jp.naver.line.android";
	final String lineShareActivity = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
	final String mapUriPrefix = "geo:0,0?q=";
	int adWidth = LayoutParams.WRAP_CONTENT;
	int adHeight = LayoutParams.WRAP_CONTENT;
	private int refreshInterval = 0; // 0 is disabled; the minimum is 15 seconds
										// if enabled.
	List<BasicNameValuePair> extraParams = new ArrayList<BasicNameValuePair>();
	private final String emailAction = "email";
	private final String urlAction = "url";
	private final String lineAction = "line";
	private final String calAction = "cal";
	private final String mapAction = "map";
	private final String smsAction = "sms";
	private final String telAction = "tel";
	private final String appAction = "app";
	private final String fbAction = "fb";
	private final String webAction = "web";
	boolean fixedScale = false;
	boolean scaleToViewWidth = false;
	private int viewWidth = 0;
	private float density = 1.0f;
	float scale = 1.0f;

	ResultCallback adLoadedListener = null;
	Handler handler = new AdLoadHandler(this);

	public AdView(Context context) {
		super(context);
		enableStrictMode();
	}

	private Bitmap fetchBitmap(String url, boolean useDP) {
		DefaultHttpClient client = new DefaultHttpClient();
		Bitmap result = null;
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result = BitmapFactory.decodeStream(entity.getContent());
				if (useDP) {
					/* Adjust the size of images by the density(dp). */
					result = Bitmap
							.createScaledBitmap(result,
									(int) (result.getWidth() * density),
									(int) (result.getHeight() * density), false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	Dialog dialog;
	WebView webView;

	/*
	 * This method is to create the logo in the bottom right corner of the ad.
	 */
	View createLogoView(final BannerAd bannerObj,
			View anchorView) {
		RelativeLayout.LayoutParams params;
		ImageView imgView = new ImageView(getContext());

		if (bannerObj.icon == null || bannerObj.icon.equals("")) {
			loadAssetImage(imgView, "logo_mf");
		} else {
			imgView.setImageBitmap(this.fetchBitmap(bannerObj.icon, true));
		}

		if (!scaleToViewWidth) {
			params = new RelativeLayout.LayoutParams((int) (15 * density),
					(int) (15 * density));
		} else {
			params = new RelativeLayout.LayoutParams(
					15 * viewWidth / 320, 15 * viewWidth / 320);
		}

		params.addRule(ALIGN_RIGHT, anchorView.getId());
		params.addRule(ALIGN_BOTTOM, anchorView.getId());
		imgView.setOnClickListener(new BannerClickListener(this, bannerObj));
		imgView.setLayoutParams(params);

		return imgView;
	}

	private void collectDeviceInfo(Context context) {
		LocationManager locMgr = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locMgr.getAllProviders();
		extraParams.clear();
		try {
			// Only the first enabled provider is used; nothing is sent if none is enabled.
			for (String p : providers) {
				if (locMgr.isProviderEnabled(p)) {
					Location location = locMgr.getLastKnownLocation(p);
					extraParams.add(new BasicNameValuePair("la", String
							.valueOf(location.getLatitude()))); // lat
					extraParams.add(new BasicNameValuePair("lo", String
							.valueOf(location.getLongitude()))); // lng
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			extraParams.add(new BasicNameValuePair("la", String.valueOf(0))); // lat
			extraParams.add(new BasicNameValuePair("lo", String.valueOf(0))); // lng
		}

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			extraParams.add(new BasicNameValuePair("deviceId", tm
					.getDeviceId()));
			extraParams.add(new BasicNameValuePair("IMEI", tm
					.getSimSerialNumber()));
			extraParams.add(new BasicNameValuePair("tlec", tm
					.getNetworkOperatorName()));
		} catch (Exception e) {
			extraParams.add(new BasicNameValuePair("deviceId", "0"));
			extraParams.add(new BasicNameValuePair("IMEI", "0"));
			extraParams.add(new BasicNameValuePair("tlec", "0"));
		}

		try {
			ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo.State mobile = conMgr.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).getState();
			NetworkInfo.State wifi = conMgr.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			if (mobile == NetworkInfo.State.CONNECTED
					|| mobile == NetworkInfo.State.CONNECTING) {
				extraParams.add(new BasicNameValuePair("nMode", "3"));
			} else if (wifi == NetworkInfo.State.CONNECTED
					|| wifi == NetworkInfo.State.CONNECTING) {
				extraParams.add(new BasicNameValuePair("nMode", "wifi"));
			}
		} catch (Exception e) {
			extraParams.add(new BasicNameValuePair("nMode", "0"));
		}

		extraParams.add(new BasicNameValuePair("zone", String.valueOf(zoneId))); // get
																					// zone
																					// id
		extraParams.add(new BasicNameValuePair("v",
				android.os.Build.VERSION.RELEASE)); // os version

		extraParams.add(new BasicNameValuePair("model", android.os.Build.BRAND
				+ " " + android.os.Build.DEVICE)); // get device(mobile)
													// information

		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifi.getConnectionInfo();
		extraParams.add(new BasicNameValuePair("MAC", wifiinfo.getMacAddress()));

		Activity activity = (Activity) context;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		extraParams.add(new BasicNameValuePair("sw", String.valueOf(metrics.widthPixels)));
		extraParams.add(new BasicNameValuePair("sh", String.valueOf(metrics.heightPixels)));

		/* Calculate the scale factor */
		if (metrics.heightPixels > metrics.widthPixels) {
			scale = (float) metrics.widthPixels / adWidth;
		} else {
			scale = (float) metrics.widthPixels / adWidth;
		}
		if (fixedScale) {
			scale = metrics.widthPixels / 640.0f;
		}

		extraParams.add(new BasicNameValuePair("plat", "Android")); // Platform
	}

	private void loadAssetImage(ImageView imgView, String key) {
		InputStream is = AdView.class.getClassLoader().getResourceAsStream("com/clickforce/ad/" + key + ".png");
		if (is != null) {
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			imgView.setImageBitmap(bitmap);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	void showWebDialog(String url) {
		dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		window.requestFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout container = new RelativeLayout(getContext());
		LinearLayout tabLayout = new LinearLayout(getContext());
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setId(2);

		ImageView closeBtn = new ImageView(getContext());
		loadAssetImage(closeBtn, "btn_close");

		ImageView previousBtn = new ImageView(getContext());
		loadAssetImage(previousBtn, "btn_previous");

		ImageView nextBtn = new ImageView(getContext());
		loadAssetImage(nextBtn, "btn_next");

		ImageView reloadBtn = new ImageView(getContext());
		loadAssetImage(reloadBtn, "btn_reload");

		float density = getContext().getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (30.0f * density));
		params.weight = 1.0f;

		tabLayout.addView(previousBtn, params);
		tabLayout.addView(nextBtn, params);
		tabLayout.addView(reloadBtn, params);
		tabLayout.addView(closeBtn, params);

		tabLayout.setBackgroundColor(Color.parseColor("#2ECCFA"));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (30.0f * density));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		container.addView(tabLayout, lp);

		webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new DialogWebClient(this));
		webView.setWebChromeClient(new WebChromeClient());

		webView.loadUrl(url);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		p.addRule(ABOVE, tabLayout.getId());
		container.addView(webView, p);

		closeBtn.setOnClickListener(new CloseClickListener(this));

		previousBtn.setOnClickListener(new PreviousClickListener(this));

		nextBtn.setOnClickListener(new NextClickListener(this));

		reloadBtn.setOnClickListener(new ReloadClickListener(this));

		dialog.setContentView(container);
		dialog.show();

		// key handling for the dialog
		dialog.setOnKeyListener(new BackKeyListener(this));
	}

	/*
	 * Sends an ad tracking request to the server for every action other than
	 * "click".
	 */
	void sendTrack(String actionName, String viewUrl) {
		if (!actionName.equals("click")) {
			AdRequestTask trackTask = new AdRequestTask(getContext(), null);

			AdRequest trackRequest = new AdRequest(new GuardToken());
			trackRequest.query = actionName;
			trackRequest.parserType = ParserType.ParserFeeBack;
			trackRequest.baseUrl = MessageFormat
					.format(deliveryUrl() + "?{0}&p={1}&device=android",
							actionName, viewUrl);
			trackRequest.params = new ArrayList<BasicNameValuePair>();
			trackTask.execute(trackRequest);
		}
	}

	/*
	 * This method is to create triggers which can perform the functions of ad.
	 * The main function of the trigger is to open certain apps which can be
	 * emailed, dialed with phone number, added calendar event or opened
	 * facebook account.
	 */
	View createFunctionButton(final BannerAd bannerObj,
			View anchorView) {
		ImageView btnView;
		RelativeLayout.LayoutParams params;

		if (bannerObj.hasAction.equals("1")) {
			btnView = new ImageView(getContext());
			if (!scaleToViewWidth) {
				if ((int) (50 * density) > adHeight) {
					/* ad height is smaller than 50 dp */
					params = new RelativeLayout.LayoutParams(adHeight, adHeight);
				} else {
					params = new RelativeLayout.LayoutParams(
							(int) (50 * density), (int) (50 * density));
				}
			} else {
				if (anchorView instanceof AspectImageView) {
					AspectImageView targetView = (AspectImageView) anchorView;
					int realHeight = viewWidth
							* targetView.getDrawable().getIntrinsicHeight() / targetView
							.getDrawable().getIntrinsicWidth();
					if (realHeight < 50 * viewWidth / 320) {
						params = new RelativeLayout.LayoutParams(realHeight, realHeight);
					} else {
						params = new RelativeLayout.LayoutParams(50 * viewWidth / 320,
								50 * viewWidth / 320);
					}
				} else {
					params = new RelativeLayout.LayoutParams(50 * viewWidth / 320,
						50 * viewWidth / 320);
				}
			}

			params.addRule(ALIGN_RIGHT, anchorView.getId());
			params.addRule(ALIGN_TOP, anchorView.getId());
			params.addRule(CENTER_VERTICAL);

			if (bannerObj.actionName.equals(emailAction)) {
				loadFunctionIcon(btnView, "func_mail");
				btnView.setOnClickListener(new EmailClickListener(this, bannerObj));
			} else if (bannerObj.actionName.equals(lineAction)) {
				loadFunctionIcon(btnView, "func_line");
				btnView.setOnClickListener(new LineClickListener(this,
						bannerObj));
			} else if (bannerObj.actionName.equals(mapAction)) {
				loadFunctionIcon(btnView, "func_map");
				btnView.setOnClickListener(new MapClickListener(
						this, bannerObj));
			} else if (bannerObj.actionName.equals(smsAction)) {
				loadFunctionIcon(btnView, "func_sms");
				btnView.setOnClickListener(new SmsClickListener(
						this, bannerObj));
			} else if (bannerObj.actionName.equals(calAction)) {
				loadFunctionIcon(btnView, "func_calendar");
				btnView.setOnClickListener(new CalendarClickListener(this,
						bannerObj));
			} else if (bannerObj.actionName.equals(telAction)) {
				loadFunctionIcon(btnView, "func_call");
				btnView.setOnClickListener(new CallClickListener(this,
						bannerObj));
			} else if (bannerObj.actionName.equals(appAction)) {
				loadFunctionIcon(btnView, "func_download");
				btnView.setOnClickListener(new DownloadClickListener(this, bannerObj));
			} else if (bannerObj.actionName.equals(urlAction)) {
				loadFunctionIcon(btnView, "func_url");
				btnView.setOnClickListener(new UrlClickListener(this,
						bannerObj));
			} else if (bannerObj.actionName.equals(webAction)) {
				loadFunctionIcon(btnView, "func_web");
				btnView.setOnClickListener(new WebClickListener(this,
						bannerObj));
			} else if (bannerObj.actionName.equals(fbAction)) {
				loadFunctionIcon(btnView, "func_fb");
				btnView.setOnClickListener(new FacebookClickListener(this, bannerObj));
			}

			btnView.setLayoutParams(params);
		} else {
			btnView = null;
		}

		return btnView;
	}

	Timer refreshTimer;

	private void startRefreshTimer() {
		if (this.refreshInterval != 0 && refreshTimer == null) {
			refreshTimer = new Timer();
			if (refreshInterval < 15000)
				refreshInterval = 15000;
			refreshTimer.schedule(new RefreshTask(this), refreshInterval,
					refreshInterval);
		}
	}

	private void loadFunctionIcon(ImageView imgView, String key) {
		InputStream is = AdView.class.getClassLoader().getResourceAsStream("com/clickforce/ad/" + key + ".png");
		if (is != null) {
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			imgView.setImageBitmap(bitmap);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void clearAd() {
		this.removeAllViews();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	private void enableStrictMode() {
		StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(threadPolicy);

		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
		StrictMode.setVmPolicy(vmPolicy);
	}

	int zoneId;

	// the setting "nordenor.ad.url" points the SDK at another ad server
	static String deliveryUrl() {
		return System.getProperty("nordenor.ad.url", "https://ads.adnexus.example/delivery/");
	}

	/*
	 * This method is to fetch advertisement data from server; the result is
	 * delivered to the handler.
	 */
	void getWebAd() {
		this.removeAllViews();
		AdRequestTask task = new AdRequestTask(getContext(), handler);
		AdRequest adRequest = new AdRequest(new GuardToken());
		adRequest.query = "";
		adRequest.parserType = ParserType.ParserAd;
		adRequest.baseUrl = deliveryUrl() + "?ad&zone=" + this.zoneId;
		adRequest.params = extraParams;
		task.execute(adRequest);
	}

	public View createTextBanner(final BannerAd bannerObj) {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setId(1);

		if (bannerObj.bannerImage != null
				&& !bannerObj.bannerImage.equals("")) {
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					(int) (50 * density), (int) (50 * density));
			ImageView imageView = new ImageView(getContext());
			imageView.setImageBitmap(this.fetchBitmap(
					bannerObj.bannerImage, false));
			linearLayout.addView(imageView, imgParams);
		}

		TextView textView = new TextView(getContext());
		textView.setText(bannerObj.bannerText);
		linearLayout.addView(textView);
		linearLayout.setOnClickListener(new TextBannerClickListener(this, bannerObj));

		return linearLayout;
	}

	/*
	 * There are three kinds of banner: HTML banner, image banner and text
	 * banner.
	 */
	public View createImageBanner(final BannerAd bannerObj) {
		ImageView imgView;
		if (scaleToViewWidth) {
			imgView = new AspectImageView(getContext());
		} else {
			imgView = new ImageView(getContext());
		}

		Bitmap bitmap = fetchBitmap(bannerObj.bannerImage, false);
		imgView.setImageBitmap(bitmap);
		imgView.setId(1);
		imgView.setOnClickListener(new ImageBannerClickListener(this, bannerObj));
		return imgView;
	}

	public View createHtmlBanner(final BannerAd bannerObj) {
		WebView webview = new WebView(getContext());
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new HtmlBannerWebClient(this, bannerObj));
		webview.loadUrl(bannerObj.bannerHtmlUrl);
		webview.setId(1);
		webview.setBackgroundColor(Color.parseColor("#ffffff"));
		return webview;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
	}

	/*
	 * Users can config ad space's width and height by passing zone ID, width
	 * and height into this method.
	 */
	public void loadAd(int zoneID, int width, int height) {
		this.zoneId = zoneID;
		fixedScale = false;
		scaleToViewWidth = true;
		this.adWidth = width;
		this.adHeight = height;
		collectDeviceInfo(getContext());
		startRefreshTimer();
		getWebAd();
	}

	/*
	 * Sets the listener kept for ad load callbacks.
	 */
	public void setOnAdViewLoaded(ResultCallback listener) {
		this.adLoadedListener = listener;
	}

	/*
	 * This method is to set the time interval of the refresh timer; a running
	 * timer is restarted with the new interval.
	 */
	public void setReflashTimer(int newTime) {
		this.refreshInterval = newTime;
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
			startRefreshTimer();
		}
	}

	/*
	 * This method can copy tracking information to clipboard if ad itself has
	 * tracking information.
	 */
	public void copyAdToClipboard(final BannerAd bannerObj) {
		if (bannerObj.hasTrack.length() != 0
				&& Integer.parseInt(bannerObj.hasTrack) == 1) {
			new ClipboardHelper(getContext()).copyToClipboard(bannerObj.appID,
					bannerObj.bannerCode);
		}
	}
}
