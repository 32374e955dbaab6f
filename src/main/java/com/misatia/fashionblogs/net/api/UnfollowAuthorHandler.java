/*
 * Mirrors FollowAuthorHandler. An accepted reply yields a HashMap with author_id and
 * total_following read as strings from response. A missing response object or key is reported
 * through onUnknownError as code 999 instead of calling onSuccess.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UnfollowAuthorHandler extends ApiResponseHandler {
	final AuthorApi owner;
	UnfollowAuthorHandler(AuthorApi _owner, Activity _activity, ApiCallback _callback) {
		super(_activity, _callback);
		owner = _owner;
	}
	@Override
	public void onSuccess(int _statusCode, Header[] _headers, JSONObject _response) {
		if (checkSuccess(_response)) {
			try {
				_response = _response.getJSONObject("response");
				
				HashMap _result = new HashMap();
				_result.put("author_id", _response.getString("author_id"));
				_result.put("total_following", _response.getString("total_following"));
				callback.onSuccess(_result);
			} catch(JSONException _e) {
				onUnknownError();
			}
		}
	}
}
