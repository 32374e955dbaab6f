/*
 * Handles the system-property response. It parses the "response" object into a map, stores both
 * the raw JSON and the map in FashionBlogsApp, then passes the map to the callback.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SystemPropertyHandler extends ApiResponseHandler {

	final SystemApi owner;

	SystemPropertyHandler(SystemApi $owner, Activity $activity, ApiCallback $callback) {
		super($activity, $callback);

		owner = $owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if (!checkSuccess(response))
			return;

		try {
			JSONObject data = response.getJSONObject("response");

			// Parsing comes first, so a JSONException stops before anything is stored and only
			// onUnknownError runs.
			HashMap<String, Object> objectMap = SystemApi.parseSystemProperty(data);

			FashionBlogsApp.saveObjectStore(data);
			FashionBlogsApp.setObjectStore(objectMap);

			callback.onSuccess(objectMap);
		} catch (JSONException e) {
			onUnknownError();
		}
	}
}
