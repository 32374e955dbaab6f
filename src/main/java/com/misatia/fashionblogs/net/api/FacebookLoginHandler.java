/*
 * Turns an accepted login reply into a HashMap with user_id, fbuid and token taken from its
 * response object, and passes the map to onSuccess. fbuid falls back to "0" when absent. A missing
 * response object, user_id or token goes to onUnknownError as code 999 instead.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookLoginHandler extends ApiResponseHandler {
	final AuthApi owner;
	FacebookLoginHandler(AuthApi _owner, Activity _activity, ApiCallback _callback) {
		super(_activity, _callback);
		owner = _owner;
	}
	@Override
	public void onSuccess(int _statusCode, Header[] _headers, JSONObject _response) {
		if (checkSuccess(_response)) {
			try {
				_response = _response.getJSONObject("response");
				
				HashMap _logged = new HashMap();
				_logged.put("user_id", _response.getString("user_id"));
				_logged.put("fbuid", _response.optString("fbuid", "0"));
				_logged.put("token", _response.getString("token"));
				callback.onSuccess(_logged);
			} catch(JSONException _e) {
				onUnknownError();
			}
		}
	}
}
