/*
 * Fetches, bookmarks or unbookmarks a blog with parameterless GETs to blog/<id>,
 * blog/<id>/bookmark and blog/<id>/unbookmark. Each call builds its own handler bound to this
 * object's Activity, which is used to restart the app when the session has expired.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.net.ActivityApi;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiClient;

public class BlogApi extends ActivityApi {
	public BlogApi(Activity _activity) {
		super(_activity);
	}
	public void getBlog(String _blog_id, ApiCallback _callback) {
		ApiClient.get("blog/" + _blog_id, null, new GetBlogHandler(this, activity, _callback));
	}
	public void bookmarkBlog(String _blog_id, ApiCallback _callback) {
		ApiClient.get("blog/" + _blog_id + "/bookmark", null, new BookmarkBlogHandler(this, activity, _callback));
	}
	public void unbookmarkBlog(String _blog_id, ApiCallback _callback) {
		ApiClient.get("blog/" + _blog_id + "/unbookmark", null, new UnbookmarkBlogHandler(this, activity, _callback));
	}
}
