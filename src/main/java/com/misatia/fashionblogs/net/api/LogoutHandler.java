/*
 * Calls onSuccess(null) once checkSuccess accepts a logout reply, without reading the body. A
 * rejected reply reaches the callback only through checkSuccess's error paths.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LogoutHandler extends ApiResponseHandler {
	final AuthApi owner;
	LogoutHandler(AuthApi _owner, Activity _activity, ApiCallback _callback) {
		super(_activity, _callback);
		owner = _owner;
	}
	@Override
	public void onSuccess(int _statusCode, Header[] _headers, JSONObject _response) {
		if (checkSuccess(_response))
			callback.onSuccess(null);
	}
}
