/*
 * Collects device and app details into a JSONObject. The fields are read at call time, so each
 * toJson call reflects the current locale and display.
 */
package com.misatia.fashionblogs.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes the device and the app version; encoded, it identifies the device to the server.
 */
public class DeviceInfo {
	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		try {
			jo.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			jo.put("manufacturer", Build.MANUFACTURER);
			jo.put("model", Build.MODEL);
			jo.put("os_version", Build.VERSION.RELEASE);
			jo.put("sdk_int", Build.VERSION.SDK_INT);
			// Screen is width by height in pixels for the current orientation, such as 1080x1920
			// in portrait.
			jo.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
			jo.put("density", metrics.densityDpi);
			jo.put("locale", Locale.getDefault().toString());
			jo.put("app_version", getAppVersion());
		} catch (JSONException e) {
		}

		return jo;
	}

	private String getAppVersion() {
		try {
			// versionName comes from the app's own package; the fixed fallback is used only if
			// that lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "2.2";
		}
	}
}
