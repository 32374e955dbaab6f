/*
 * Parses a page of event items. It stores next_page in the owner, then passes the items to the
 * callback under "activity_list". Responses rejected by checkSuccess return early, and a missing
 * response object or items array ends in onUnknownError.
 */
package com.misatia.fashionblogs.net.feed;

import android.app.Activity;

import com.misatia.fashionblogs.model.EventItem;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PagedListResponseHandler extends ApiResponseHandler {

	final PagedListRequest owner;

	PagedListResponseHandler(PagedListRequest $owner, Activity $activity, ApiCallback $callback) {
		super($activity, $callback);

		owner = $owner;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if (!checkSuccess(response))
			return;

		try {
			JSONObject data = response.getJSONObject("response");
			// A missing next_page becomes -1, which ends paging. It is set before the items are
			// parsed, so a parse error still updates it.
			owner.page = data.optInt("next_page", -1);

			// parse items
			ArrayList<EventItem> items = EventItem.parseList(data.getJSONArray("items"));

			HashMap<String, Object> resultMap = new HashMap<String, Object>();
			resultMap.put("activity_list", items);
			callback.onSuccess(resultMap);
		} catch (JSONException e) {
			onUnknownError();
		}
	}
}
