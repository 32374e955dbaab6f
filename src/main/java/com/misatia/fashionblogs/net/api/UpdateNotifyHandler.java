/*
 * After checkSuccess accepts the reply, builds a notify map whose status defaults to true when
 * response has no notify object or that object lacks status. The map is stored with
 * FashionBlogsApp.putObject under "notify" before onSuccess receives the same instance, matching
 * the notify map from SystemApi.parseSystemProperty.
 */
package com.misatia.fashionblogs.net.api;

import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateNotifyHandler extends ApiResponseHandler {
	final NotifyApi owner;
	UpdateNotifyHandler(NotifyApi _owner, ApiCallback _callback) {
		super(_callback);
		owner = _owner;
	}
	@Override
	public void onSuccess(int _statusCode, Header[] _headers, JSONObject _response) {
		if (checkSuccess(_response)) {
			try {
				_response = _response.getJSONObject("response");
				JSONObject _notify = _response.optJSONObject("notify");
				HashMap _result = new HashMap();
				_result.put("status", true);
				if (_notify != null)
					_result.put("status", _notify.optBoolean("status", true));
				FashionBlogsApp.putObject("notify", _result);
				callback.onSuccess(_result);
			} catch(JSONException _e) {
				onUnknownError();
			}
		}
	}
}
