/*
 * Parses a blog-list response. It first copies paging details into the owning BlogListRequest,
 * then hands the callback a map with "blog_list", "book_map" and "author_map". Responses rejected
 * by checkSuccess end here without a callback.
 */
package com.misatia.fashionblogs.net.feed;

import android.app.Activity;

import com.misatia.fashionblogs.model.Author;
import com.misatia.fashionblogs.model.Blog;
import com.misatia.fashionblogs.model.Book;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BlogListResponseHandler extends ApiResponseHandler {

	final BlogListRequest owner;

	BlogListResponseHandler(BlogListRequest $owner, Activity $activity, ApiCallback $callback) {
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

			// A missing next_page defaults to -1, which makes hasMorePages false and stops
			// loadMore. These fields are written before the items are parsed, so a later parse
			// error still leaves them updated.
			owner.paginated = data.optBoolean("is_pagination");
			owner.totalItems = data.optInt("total_items", -1);
			owner.nextPage = data.optInt("next_page", -1);
			owner.sinceId = data.optString("since_id", "-1");
			owner.maxId = data.optString("max_id", "-1");

			// parse items
			ArrayList<Blog> itemList = Blog.parseList(data.getJSONArray("items"));
			HashMap<String, Book> bookMap = Book.parseMap(data.getJSONObject("books"));
			HashMap<String, Author> authorMap = Author.parseMap(data.getJSONObject("authors"));

			HashMap<String, Object> resultMap = new HashMap<String, Object>();
			resultMap.put("blog_list", itemList);
			resultMap.put("book_map", bookMap);
			resultMap.put("author_map", authorMap);
			callback.onSuccess(resultMap);
		} catch (JSONException e) {
			onUnknownError();
		}
	}
}
