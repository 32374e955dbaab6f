/*
 * The onSuccess body is empty, so neither accepted nor rejected replies reach the callback;
 * transport failures still reach it through the inherited onFailure overloads.
 */
package com.misatia.fashionblogs.net.api;

import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class RegisterDeviceHandler extends ApiResponseHandler {
	final NotifyApi owner;
	RegisterDeviceHandler(NotifyApi _owner, ApiCallback _callback) {
		super(_callback);
		owner = _owner;
	}
	@Override
	public void onSuccess(int _statusCode, Header[] _headers, JSONObject _response) {
	}
}
