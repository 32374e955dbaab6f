/*
 * Fetches app-wide settings and reports installs. getSystemProperty GETs system/property with the
 * last-open-activity time in seconds and a first-launch flag. parseSystemProperty is a static
 * parser that turns a property object into nested maps and model lists, and reportInstall sends
 * the install referrer through an EmptyResponseHandler.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.Category;
import com.misatia.fashionblogs.model.Tag;
import com.misatia.fashionblogs.model.ViewOptimize;
import com.misatia.fashionblogs.net.ActivityApi;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiClient;
import com.misatia.fashionblogs.net.ApiParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemApi extends ActivityApi {
	public SystemApi() {
	}
	public SystemApi(Activity _activity) {
		super(_activity);
	}
	/**
	 * Every version key except the two button labels is required, as are the view_optimize,
	 * category and tag arrays; if any is missing, a JSONException goes to the caller. The button
	 * labels fall back to built-in Chinese texts when absent.
	 */
	public static HashMap<String, Object> parseSystemProperty(JSONObject _property) throws JSONException {
		HashMap<String, Object> _return = new HashMap<String, Object>();
		JSONObject _version = _property.getJSONObject("version");
		HashMap _version_return = new HashMap();
		_version_return.put("app_version", _version.getString("app_version"));
		_version_return.put("latest_app_version", _version.getString("latest_app_version"));
		_version_return.put("title", _version.getString("title"));
		_version_return.put("content", _version.getString("content"));
		_version_return.put("url", _version.getString("url"));
		_version_return.put("is_need_update", _version.getBoolean("is_need_update"));
		_version_return.put("button_primary", _version.optString("button_primary", "馬上升級"));
		_version_return.put("button_secondary", _version.optString("button_secondary", "狠心拒絕"));
		
		// notify and activity are optional: status defaults to true and count to 0, whether the
		// object is absent or only lacks the key. UpdateNotifyHandler builds the same notify map.
		JSONObject _notify = _property.optJSONObject("notify");
		HashMap _notify_return = new HashMap();
		_notify_return.put("status", true);
		if (_notify != null)
			_notify_return.put("status", _notify.optBoolean("status", true));
		
		JSONObject _activity = _property.optJSONObject("activity");
		HashMap _activity_return = new HashMap();
		_activity_return.put("count", 0);
		if (_activity != null) {
			_activity_return.put("count", _activity.optInt("count", 0));
		}
		
		_return.put("version", _version_return);
		_return.put("notify", _notify_return);
		_return.put("activity", _activity_return);
		_return.put("view_optimize", ViewOptimize.parseList(_property.getJSONArray("view_optimize")));
		_return.put("category", Category.parseList(_property.getJSONArray("category")));
		_return.put("tag", Tag.parseList(_property.getJSONArray("tag")));
		
		return _return;
	}
	public void getSystemProperty(ApiCallback _callback) {
		// activity_since_time is sent in whole seconds: the millisecond time is divided by 1000
		// with integer division, so 12345678 ms gives "12345".
		ApiParams _params = new ApiParams();
		
		// 計算需要向server請求哪些最新動態通知
		_params.put("activity_since_time", "" + (FashionBlogsApp.getLastOpenActivity().getTimeInMillis() / 1000));
		_params.put("is_first_launch", FashionBlogsApp.isFirstLaunch() ? "1" : "0");

		ApiClient.get("system/property", _params, new SystemPropertyHandler(this, activity, _callback));
	}
	public void reportInstall(String _referrer, ApiCallback _callback) {
		ApiParams _params = new ApiParams();
		// The referrer is sent as a GET query parameter, so it is part of the signed URL when a
		// session exists.
		_params.put("referrer", _referrer);
		
		ApiClient.get("system/install", _params, new EmptyResponseHandler(this, _callback));
	}
}
