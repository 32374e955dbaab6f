/*
 * Sends push-notification settings. registerDevice POSTs the device token as the device_token body
 * field, and updateNotify GETs notify/update with status "1" or "0". Both handlers are built
 * without an Activity, so an expired session here clears the session without restarting the app.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.net.ActivityApi;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiClient;
import com.misatia.fashionblogs.net.ApiParams;

public class NotifyApi extends ActivityApi {
	public NotifyApi() {
	}
	public NotifyApi(Activity _activity) {
		super(_activity);
	}
	public void registerDevice(String _token, ApiCallback _callback) {
		ApiParams _params = new ApiParams();
		_params.put("device_token", _token);
		ApiClient.post("notify/register", null, _params, new RegisterDeviceHandler(this, _callback));
	}
	public void updateNotify(boolean _enabled, ApiCallback _callback) {
		ApiParams _params = new ApiParams();
		if (_enabled)
			_params.put("status", "1");
		else
			_params.put("status", "0");
		ApiClient.get("notify/update", _params, new UpdateNotifyHandler(this, _callback));
	}
}
