/*
 * Handles SystemApi responses whose body is not needed; on success it does nothing, so the
 * callback passed to the superclass is not called from here.
 */
package com.misatia.fashionblogs.net.api;

import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class EmptyResponseHandler extends ApiResponseHandler {

	final SystemApi owner;

	EmptyResponseHandler(SystemApi $owner, ApiCallback $callback) {
		super($callback);

		owner = $owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// response is ignored
	}
}
