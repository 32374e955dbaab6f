/*
 * Requests the category list with a GET to category, sending the syndication type as the type
 * query parameter. GetCategoriesHandler turns response.items into Category objects for the
 * callback.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.net.ActivityApi;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiClient;
import com.misatia.fashionblogs.net.ApiParams;

public class CategoryApi extends ActivityApi {
	public CategoryApi(Activity _activity) {
		super(_activity);
	}
	public void getCategories(String _syndication_type, ApiCallback _callback) {
		ApiParams _params = new ApiParams();
		_params.put("type", _syndication_type);
		
		ApiClient.get("category", _params, new GetCategoriesHandler(this, activity, _callback));
	}
}
