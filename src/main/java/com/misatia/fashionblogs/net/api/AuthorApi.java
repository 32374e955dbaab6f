/*
 * Follows or unfollows an author with a parameterless GET to author/<id>/follow or
 * author/<id>/unfollow. The matching handler turns the reply into author_id and total_following
 * for the callback.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.net.ActivityApi;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiClient;

public class AuthorApi extends ActivityApi {
	public AuthorApi(Activity _activity) {
		super(_activity);
	}
	public void followAuthor(String _author_id, ApiCallback _callback) {
		ApiClient.get("author/" + _author_id + "/follow", null, new FollowAuthorHandler(this, activity, _callback));
	}
	public void unfollowAuthor(String _author_id, ApiCallback _callback) {
		ApiClient.get("author/" + _author_id + "/unfollow", null, new UnfollowAuthorHandler(this, activity, _callback));
	}
}
