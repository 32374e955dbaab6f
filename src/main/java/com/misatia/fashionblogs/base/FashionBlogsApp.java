/*
 * Holds app-wide state in static fields: the login session, a push token, timestamps that decide
 * when ads, rating reminders and refreshes are due, the image caches and an in-memory object
 * store. onCreate fills all of these from one SharedPreferences file, so the static getters expect
 * onCreate to have run. Setters for persisted values also write them back with commit, which keeps
 * memory and disk in step. Timestamps are stored as strings through DateFormats and kept as
 * Calendar objects that are changed in place.
 */
package com.misatia.fashionblogs.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.misatia.fashionblogs.net.api.NotifyApi;
import com.misatia.fashionblogs.net.api.SystemApi;
import com.misatia.fashionblogs.util.DateFormats;
import com.misatia.fashionblogs.util.DeviceInfo;
import com.misatia.fashionblogs.util.DeviceUtils;
import com.misatia.fashionblogs.imageloader.BitmapCache;
import com.misatia.fashionblogs.imageloader.ImageLoader;
import com.misatia.fashionblogs.view.MessageToast;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FashionBlogsApp extends Application {

	/**
	 * Width in pixels at index 0 and height at index 1, filled once in onCreate.
	 */
	public static final int[] screenSize = new int[2];

	/**
	 * Set to 0 in onCreate, and nothing in this class changes it afterwards.
	 */
	public static int startCount;

	private static DeviceInfo deviceInfo;
	private static BitmapCache imageCache;
	private static BitmapCache pagerImageCache;
	private static Context appContext;
	private static boolean restored;

	private static MessageToast toast;

	// cached values from setting store
	private static String userId;
	private static String fullName;
	private static String fbUid;
	private static String accessToken;
	private static String pushToken;
	private static boolean firstLaunch;

	/**
	 * Counts markSeen calls since the last resetSession, including repeated keys, because it goes
	 * up even when the key is already present.
	 */
	private static int eventCount;
	private static HashMap<String, Object> objectStore;
	/**
	 * Used as a set: each key maps to itself, and only containsKey is ever read.
	 */
	private static HashMap<String, String> seenKeys;

	private static Calendar lastOpen;
	private static Calendar lastAdsShown;
	private static Calendar lastRemindRateShown;

	private static Calendar lastBlogCreated;
	private static Calendar latestBlogCreated;

	/**
	 * onCreate sets this to epoch 0, which isRequestStale reads as "no request yet".
	 */
	private static Calendar lastRequestTime;
	private static Calendar lastOpenActivity;


	/**
	 * Each call opens the same private preferences file by name, and every key persisted by this
	 * class lives in it.
	 */
	public static SharedPreferences getPreferences() {
		return appContext.getSharedPreferences("A2C3Ca4fj833a2a6a7a1sbg", Context.MODE_PRIVATE);
	}

	/**
	 * Empty strings count as logged out. onCreate restores missing values as "" rather than null,
	 * so both the null and the empty checks are needed.
	 */
	public static boolean isLoggedIn() {
		return userId != null &&
				!userId.equals("") &&
				accessToken != null &&
				!accessToken.equals("");
	}

	/**
	 * The static fields are updated first and then written back through the getters. A null
	 * fullName is therefore stored as "". commit is synchronous, so the values are on disk when
	 * this returns.
	 */
	public static void saveSession(String userId, String fullName, String fbUid, String accessToken) {
		setUserId(userId);
		setFullName(fullName);
		setFbUid(fbUid);
		setAccessToken(accessToken);

		SharedPreferences.Editor editor = FashionBlogsApp.getPreferences().edit();
		editor.putString("user_id", getSessionUserId());
		editor.putString("fullname", getFullName());
		editor.putString("access_token", getAccessToken());
		editor.putString("fbuid", getFbUid());

		editor.commit();
	}

	/**
	 * Reverses saveSession: it nulls the same four fields and removes the same four keys.
	 */
	public static void clearSession() {
		userId = null;
		fullName = null;
		fbUid = null;
		accessToken = null;

		SharedPreferences.Editor editor = FashionBlogsApp.getPreferences().edit();
		editor.remove("user_id");
		editor.remove("fullname");
		editor.remove("access_token");
		editor.remove("fbuid");

		editor.commit();
	}

	public static void setUserId(String userId) {
		FashionBlogsApp.userId = userId;
	}

	public static void setFullName(String fullName) {
		FashionBlogsApp.fullName = fullName;
	}

	public static void setFbUid(String fbUid) {
		FashionBlogsApp.fbUid = fbUid;
	}

	public static void setAccessToken(String token) {
		accessToken = token;
	}

	/**
	 * Does nothing when the token is unchanged. Otherwise it persists the token and registers it
	 * through NotifyApi with a null callback. After onCreate, pushToken defaults to "" rather than
	 * null.
	 */
	public static void setPushToken(String token) {

		if (!pushToken.equals(token)) {
			pushToken = token;

			SharedPreferences.Editor editor = FashionBlogsApp.getPreferences().edit();
			editor.putString("device_push_token", pushToken);
			editor.commit();

			NotifyApi api = new NotifyApi();
			api.registerDevice(pushToken, null);
		}
	}

	// no-op
	public static void log(String message) {
	}

	/**
	 * A single MessageToast is reused for all messages. show() is skipped while its view is
	 * visible, so new messages change the text instead of queuing behind it.
	 */
	public static void showToast(String message) {
		if (toast == null)
			toast = MessageToast.makeText(appContext, message, Toast.LENGTH_SHORT);
		else {
			// re-use toast object for later messages
			toast.setMessage(message);
		}

		// wait for current message to go before showing
		if (!toast.getView().isShown())
			toast.show();
	}

	// the setting "fashionblogs.api.url" points the app at another server
	public static String getApiBaseUrl() {
		return System.getProperty("fashionblogs.api.url", "https://api.example/api_v1_1/");
	}

	// encoded device info, used as the analytics user id
	public static String getEncodedDeviceInfo() {
		return DeviceUtils.encode(getDeviceInfoJson());
	}

	public static String getDeviceInfoJson() {
		return deviceInfo.toJson().toString();
	}

	/**
	 * The cache is created on first call under the name "global_img". onLowMemory clears it only
	 * if it already exists.
	 */
	public static BitmapCache getImageCache() {
		if (imageCache == null)
			imageCache = new BitmapCache(appContext, "global_img");

		return imageCache;
	}

	public static BitmapCache getPagerImageCache() {
		if (pagerImageCache == null)
			pagerImageCache = new BitmapCache(appContext, "pager_img");

		return pagerImageCache;
	}

	/**
	 * Uses $maxSize for both the maximum width and height. Every loader shares the global image
	 * cache, so different screens reuse one another's bitmaps.
	 */
	public static ImageLoader newImageLoader(Activity $activity, int $maxSize) {
		ImageLoader imageLoader = new ImageLoader($activity, $maxSize, $maxSize);
		imageLoader.setCache(FashionBlogsApp.getImageCache());

		return imageLoader;
	}

	public static int dpToPx(float dp) {
		// scale is densityDpi / 160. At 320 dpi the scale is 2, so 10 dp gives 20 px. The cast
		// truncates, so at 240 dpi 3 dp gives 4.5 and returns 4.
		float scale = appContext.getResources().getDisplayMetrics().densityDpi / 160f;
		return (int) (dp * scale);
	}

	public static void touchRequestTime() {
		lastRequestTime.setTime(new Date());
	}

	public static String getSessionUserId() {
		return userId;
	}

	public static String getFullName() {
		return fullName == null ? "" : fullName;
	}

	public static String getFbUid() {
		return fbUid;
	}

	public static String getAccessToken() {
		return accessToken;
	}

	public static String getPushToken() {
		return pushToken == null ? "" : pushToken;
	}

	/**
	 * The first call after onCreate sees epoch 0, stamps the current time and returns false. Later
	 * calls return true once more than 3,600,000 ms have passed since the last touch. For example,
	 * touched at 10:00:00 and checked at 11:00:01 is stale. The timer is not reset here;
	 * touchRequestTime does that.
	 */
	public static boolean isRequestStale() {
		boolean isStale = false;

		if (lastRequestTime.getTimeInMillis() == 0)
			lastRequestTime.setTime(new Date());
		else {
			Calendar now = Calendar.getInstance();
			now.setTime(new Date());

			if (now.getTimeInMillis() - lastRequestTime.getTimeInMillis() > (1 * 3600 * 1000))
				isStale = true;
		}

		return isStale;
	}

	/**
	 * Never due while firstLaunch is true, and only loadLastOpen can set it true. Otherwise it is
	 * due after 12 hours, which is 43,200,000 ms.
	 */
	public static boolean isAdsDue() {
		boolean due = false;

		if (!firstLaunch) {
			Calendar now = Calendar.getInstance();
			now.setTime(new Date());

			// greater than 12 hours
			if (now.getTimeInMillis() - lastAdsShown.getTimeInMillis() > (12 * 3600 * 1000))
				due = true;
		}

		return due;
	}

	/**
	 * 72 hours is 259,200,000 ms, which still fits in an int. onCreate stamps the current time
	 * when no value is stored, so the reminder first becomes due three days after the first run.
	 */
	public static boolean isRemindRateDue() {
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());

		// greater than 3 days
		return now.getTimeInMillis() - lastRemindRateShown.getTimeInMillis() > (72 * 3600 * 1000);
	}

	public static boolean isFirstLaunch() {
		return firstLaunch;
	}

	/**
	 * Writes only to preferences. The lastOpen field is not touched.
	 */
	public static void saveLastOpen() {
		SharedPreferences.Editor spEditor = getPreferences().edit();
		String lastOpen = DateFormats.format(new Date());
		spEditor.putString("last_open_timestamp", lastOpen);
		spEditor.commit();
	}

	/**
	 * Reads the stored time before saveLastOpen overwrites it. lastOpen then holds the previous
	 * open time while the stored value moves to now. An empty value marks a first launch, and
	 * lastOpen becomes now.
	 */
	public static void loadLastOpen() {
		SharedPreferences sp = getPreferences();

		lastOpen = Calendar.getInstance();
		firstLaunch = false;

		String lastOpenTimestamp = sp.getString("last_open_timestamp", "");

		if (lastOpenTimestamp.equals("")) {
			firstLaunch = true;
			lastOpenTimestamp = DateFormats.format(new Date());
		}

		lastOpen.setTime(DateFormats.parse(lastOpenTimestamp));
		saveLastOpen();
	}

	/**
	 * Runs from onCreate and resetSession. Both Calendars are replaced, then set to the stored
	 * mark. latestBlogCreated must exist before markBlogCreated is called, because that method
	 * compares against it.
	 */
	public static void loadBlogCreated() {
		lastBlogCreated = Calendar.getInstance();
		latestBlogCreated = Calendar.getInstance();

		SharedPreferences sp = getPreferences();
		String lastCreatedTimestamp = sp.getString("last_blog_create_timestamp", "");

		if (lastCreatedTimestamp.equals("")) {
			lastCreatedTimestamp = DateFormats.format(new Date());
			latestBlogCreated.setTime(new Date());

			// latestBlogCreated was just set to now, so markBlogCreated's <= check passes and the
			// timestamp is written.
			markBlogCreated(latestBlogCreated);
		}

		lastBlogCreated.setTime(DateFormats.parse(lastCreatedTimestamp));
		latestBlogCreated.setTime(lastBlogCreated.getTime());
	}

	/**
	 * Preferences and the in-memory field get the same instant.
	 */
	public static void saveAdsShown() {
		Date now = new Date();
		SharedPreferences.Editor spEditor = getPreferences().edit();
		String lastShown = DateFormats.format(now);
		spEditor.putString("last_show_ads_timestamp", lastShown);
		spEditor.commit();

		lastAdsShown.setTime(now);
	}

	public static void saveRemindRateShown() {
		Date now = new Date();

		SharedPreferences.Editor spEditor = getPreferences().edit();
		String lastShown = DateFormats.format(now);
		spEditor.putString("last_show_remind_rate_timestamp", lastShown);
		spEditor.commit();

		lastRemindRateShown.setTime(now);
	}

	/**
	 * Accepts any time. For example, now minus 71 hours makes isRemindRateDue return true one hour
	 * later.
	 */
	public static void saveRemindRateTime(Date time) {
		SharedPreferences.Editor spEditor = getPreferences().edit();
		String lastShown = DateFormats.format(time);
		spEditor.putString("last_show_remind_rate_timestamp", lastShown);
		spEditor.commit();

		lastRemindRateShown.setTime(time);
	}

	public static void saveLastOpenActivity(Date time) {
		SharedPreferences.Editor spEditor = getPreferences().edit();
		String timeStr = DateFormats.format(time);
		spEditor.putString("last_open_activity_timestamp", timeStr);
		spEditor.commit();

		lastOpenActivity.setTime(time);
	}

	public static void saveLastOpenActivityNow() {
		saveLastOpenActivity(new Date());
	}

	public static Calendar getLastOpenActivity() {
		return lastOpenActivity;
	}


	public static Calendar getLastBlogCreated() {
		return lastBlogCreated;
	}

	/**
	 * Only moves forward. An equal time still rewrites the stored value, but an earlier time is
	 * ignored. lastBlogCreated is left unchanged, so it keeps the baseline from the last load
	 * while latestBlogCreated advances.
	 */
	public static void markBlogCreated(Calendar when) {
		if (latestBlogCreated.getTimeInMillis() <= when.getTimeInMillis()) {
			latestBlogCreated.setTime(when.getTime());

			SharedPreferences.Editor spEditor = getPreferences().edit();
			String lastCreated = DateFormats.format(latestBlogCreated.getTime());
			spEditor.putString("last_blog_create_timestamp", lastCreated);
			spEditor.commit();
		}
	}

	public static void markSeen(String $key) {
		seenKeys.put($key, $key);
		eventCount++;
	}

	public static boolean wasSeen(String $key) {
		return seenKeys.containsKey($key);
	}

	/**
	 * False at 0 and at odd counts, true at 2, 4, 6 and so on.
	 */
	public static boolean isEvenEventCount() {
		return eventCount > 0 && eventCount % 2 == 0;
	}

	/**
	 * loadBlogCreated reloads the persisted latest mark, so blog creations marked since the last
	 * load become the new baseline. Seen keys and the event count start again from empty.
	 */
	public static void resetSession() {
		touchRequestTime();
		loadBlogCreated();
		seenKeys.clear();
		eventCount = 0;
	}

	public static void putObject(String $key, Object $value) {
		objectStore.put($key, $value);
	}

	/**
	 * Returns null both for a missing key and for a key stored with a null value.
	 */
	public static Object getObject(String $key) {
		if (objectStore.containsKey($key)) {
			return objectStore.get($key);
		}

		return null;
	}

	public static void setObjectStore(HashMap<String, Object> objectStore) {
		FashionBlogsApp.objectStore = objectStore;
	}

	/**
	 * Writes only the JSON to preferences and leaves objectStore in memory unchanged. onCreate
	 * parses it back through SystemApi.parseSystemProperty on the next start.
	 */
	public static void saveObjectStore(JSONObject jsonObject) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("object_store", jsonObject.toString());
		editor.commit();
	}

	public static void setRestored(boolean restored) {
		FashionBlogsApp.restored = restored;
	}

	public static boolean isRestored() {
		return restored;
	}

	/**
	 * Also returns true while a connection is still being made.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connManger = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManger.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// force asynctask to load in main thread
		try {
			Class.forName("android.os.AsyncTask");
		} catch(ClassNotFoundException  e) {
			e.printStackTrace();
		}

		startCount = 0;

		// appContext must be set before getPreferences, DeviceInfo and the later steps use it.
		appContext = getApplicationContext();
		deviceInfo = new DeviceInfo(appContext);

		FacebookSdk.sdkInitialize(getApplicationContext());

		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

		// get screen size
		WindowManager windowManager = (WindowManager) appContext.getSystemService(Activity.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();

		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		screenSize[0] = displayMetrics.widthPixels;
		screenSize[1] = displayMetrics.heightPixels;

		// prepare list for storing last seen items
		objectStore = new HashMap<String, Object>();
		seenKeys = new HashMap<String, String>();
		eventCount = 0;
		restored = false;

		SharedPreferences sp = getPreferences();
		String appInfoStoreStr = sp.getString("object_store", "");

		// restored becomes true only when a stored store exists and parses. On a JSON error the
		// empty map created above stays in place.
		if (!appInfoStoreStr.equals("")) {
			try {
				JSONObject appInfoStore = new JSONObject(appInfoStoreStr);
				objectStore = SystemApi.parseSystemProperty(appInfoStore);
				restored = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// build user session information
		pushToken = sp.getString("device_push_token", "");

		// last open timestamp
		lastOpen = Calendar.getInstance();
		// loadLastOpen is not called here, so lastOpen is now and firstLaunch is false until
		// something calls it.
		firstLaunch = false;

		// last blog created timestamp
		loadBlogCreated();

		// last shown ads timestamp
		lastAdsShown = Calendar.getInstance();

		String lastAdsTimestamp = sp.getString("last_show_ads_timestamp", "");

		// On a first run, the current time is persisted. saveAdsShown also writes lastAdsShown,
		// which must therefore already exist.
		if (lastAdsTimestamp.equals("")) {
			lastAdsTimestamp = DateFormats.format(new Date());
			saveAdsShown();
		}

		lastAdsShown.setTime(DateFormats.parse(lastAdsTimestamp));

		// last shown remind rate message
		lastRemindRateShown = Calendar.getInstance();

		String lastRemindRate = sp.getString("last_show_remind_rate_timestamp", "");

		if (lastRemindRate.equals("")) {
			lastRemindRate = DateFormats.format(new Date());
			saveRemindRateShown();
		}

		lastRemindRateShown.setTime(DateFormats.parse(lastRemindRate));

		// last open to activity timestamp
		lastOpenActivity = Calendar.getInstance();

		String lastOpenActivityStr = sp.getString("last_open_activity_timestamp", "");

		// Unlike the other timestamps, a missing value defaults to epoch 0, so the last activity
		// open looks as old as possible.
		if (lastOpenActivityStr.equals("")) {
			lastOpenActivityStr = DateFormats.format(new Date(0));
			saveLastOpenActivity(new Date(0));
		}

		lastOpenActivity.setTime(DateFormats.parse(lastOpenActivityStr));

		// restore user session
		setUserId(sp.getString("user_id", ""));
		setFullName(sp.getString("fullname", ""));
		setFbUid(sp.getString("fbuid", ""));
		setAccessToken(sp.getString("access_token", ""));

		// last request time
		lastRequestTime = Calendar.getInstance();
		lastRequestTime.setTime(new Date(0));

		// Must come after deviceInfo is created, because the user id is derived from it.
		FlurryAgent.setUserId(getEncodedDeviceInfo());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// Only caches that were already created are cleared. The getters would create empty ones
		// on demand anyway.
		if (imageCache != null)
			imageCache.clearCache();

		if (pagerImageCache != null)
			pagerImageCache.clearCache();
	}
}
