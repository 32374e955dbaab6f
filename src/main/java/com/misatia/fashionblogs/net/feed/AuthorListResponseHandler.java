/*
 * Parses an author list response, copies its paging fields into the owning AuthorListRequest, and
 * hands the authors to the callback under "author_list".
 */
package com.misatia.fashionblogs.net.feed;

import android.app.Activity;

import com.misatia.fashionblogs.model.Author;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AuthorListResponseHandler extends ApiResponseHandler {

	final AuthorListRequest owner;

	AuthorListResponseHandler(AuthorListRequest $owner, Activity $activity, ApiCallback $callback) {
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

			// Each opt default keeps paging coherent: no next_page gives -1, so hasMorePages turns
			// false; no is_pagination gives false, selecting the max_id cursor.
			owner.paginated = data.optBoolean("is_pagination");
			owner.totalItems = data.optInt("total_items", -1);
			owner.nextPage = data.optInt("next_page", -1);
			owner.sinceId = data.optString("since_id", "-1");
			owner.maxId = data.optString("max_id", "-1");
			owner.totalFollowing = data.optInt("total_following", 0);

			// parse items
			ArrayList<Author> items = Author.parseList(data.getJSONArray("items"));

			HashMap<String, Object> resultMap = new HashMap<String, Object>();
			resultMap.put("author_list", items);
			callback.onSuccess(resultMap);
		} catch (JSONException e) {
			onUnknownError();
		}
	}
}
