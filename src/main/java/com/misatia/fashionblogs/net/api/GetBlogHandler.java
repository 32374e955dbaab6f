/*
 * Turns a blog reply into a HashMap holding a Blog under "blog" and an Author under "author",
 * built by Blog.parse and Author.parse from the matching objects inside response. The callback
 * null check comes before checkSuccess. A JSONException inside the try is reported as code 999,
 * and no partial map is sent.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.model.Author;
import com.misatia.fashionblogs.model.Blog;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GetBlogHandler extends ApiResponseHandler {
	final BlogApi owner;
	GetBlogHandler(BlogApi _owner, Activity _activity, ApiCallback _callback) {
		super(_activity, _callback);
		owner = _owner;
	}
	@Override
	public void onSuccess(int _statusCode, Header[] _headers, JSONObject _response) {
		if (callback != null && checkSuccess(_response)) {
			try {
				_response = _response.getJSONObject("response");
				
				Blog _blog = Blog.parse(_response.getJSONObject("blog"));
				Author _author = Author.parse(_response.getJSONObject("author"));
				
				HashMap _return = new HashMap();
				_return.put("blog", _blog);
				_return.put("author", _author);
				callback.onSuccess(_return);
			} catch(JSONException _e) {
				onUnknownError();
			}
		}
	}
}
