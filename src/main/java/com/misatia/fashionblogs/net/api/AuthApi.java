/*
 * Groups the auth endpoints. Both are POSTs through ApiClient.post, so they are signed when a
 * session exists, and their replies go to FacebookLoginHandler or LogoutHandler along with this
 * object's Activity.
 */
package com.misatia.fashionblogs.net.api;

import android.app.Activity;

import com.misatia.fashionblogs.net.ActivityApi;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiClient;
import com.misatia.fashionblogs.net.ApiParams;

public class AuthApi extends ActivityApi {
	public AuthApi(Activity _activity) {
		super(_activity);
	}
	public void loginFacebook(ApiParams _url_params, ApiParams _post_params, ApiCallback _callback) {
		ApiClient.post("auth/facebook_login", _url_params, _post_params, new FacebookLoginHandler(this, activity, _callback));
	}
	public void logout(ApiParams _url_params, ApiParams _post_params, ApiCallback _callback) {
		ApiClient.post("auth/logout", _url_params, _post_params, new LogoutHandler(this, activity, _callback));
	}
}
