/*
 * Passes true to the callback once checkSuccess accepts the reply, and reads no field of the
 * response. The null-callback check comes first, so checkSuccess is skipped when there is no
 * callback.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class BookmarkBlogHandler extends ApiResponseHandler {
	final BlogApi owner;
	BookmarkBlogHandler(BlogApi _owner, Activity _activity, ApiCallback _callback) {
		super(_activity, _callback);
		owner = _owner;
	}
	@Override
	public void onSuccess(int _statusCode, Header[] _headers, JSONObject _response) {
		if (callback != null && checkSuccess(_response))
			callback.onSuccess(true);
	}
}
