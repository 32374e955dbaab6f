/*
 * Passes Category.parseList of response.items to onSuccess once checkSuccess accepts the reply. A
 * missing response object or items array, or any other JSONException inside the try, becomes
 * onUnknownError with code 999. SystemApi.parseSystemProperty uses the same parseList for its
 * category array.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.model.Category;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GetCategoriesHandler extends ApiResponseHandler {
	final CategoryApi owner;
	GetCategoriesHandler(CategoryApi _owner, Activity _activity, ApiCallback _callback) {
		super(_activity, _callback);
		owner = _owner;
	}
	@Override
	public void onSuccess(int _statusCode, Header[] _headers, JSONObject _response) {
		if (checkSuccess(_response)) {
			try {
				_response = _response.getJSONObject("response");
				
				callback.onSuccess(Category.parseList(_response.getJSONArray("items")));
			} catch (JSONException _e) {
				onUnknownError();
			}
		}
	}
}
