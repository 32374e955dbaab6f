/*
 * Runs a Facebook login and reports its outcome by posting an ApiResult on EventBus. onCreate
 * creates the CallbackManager, registers FacebookLoginCallback with it and starts the login, and
 * the SDK's answer comes back through onActivityResult. registerWithFacebook sends the Facebook
 * token to AuthApi with MisatiaLoginCallback. saveUserAndFinish, showLoginFailedDialog and
 * onConnectionFailed post codes 4, 3 and 5.
 */
package com.misatia.fashionblogs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.api.ApiResult;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiParams;
import com.misatia.fashionblogs.net.api.AuthApi;
import com.misatia.fashionblogs.view.MessageDialog;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class FacebookLoginActivity extends Activity {
    CallbackManager callbackManager;
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Forwarding to callbackManager is what delivers the login result to
    	// FacebookLoginCallback. Without it, the registered callback is never called.
    	callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    
	final void saveUserAndFinish(HashMap<String, String> userInfo) {
		FashionBlogsApp.saveSession(userInfo.get("user_id"),
    			userInfo.get("fullname"),
    			userInfo.get("fbuid"),
    			userInfo.get("token"));
    	// The session is saved before the event is posted, so listeners reacting to code 4 can
    	// read it.
    	EventBus.getDefault().post(new ApiResult(4));
    	finish();
	}
	
	public void loginWithFacebook() {
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(
				"public_profile", "email", "user_birthday", "user_likes", "user_interests"));
	}
	
	public void registerWithFacebook(String token, JSONObject userInfo) {
		final String fullname = userInfo.optString("name");
		ApiParams params = new ApiParams();
		params.put("facebook_access_token", token);
		params.put("source", "app.android.facebook");
		// The push token stored by GCM registration is sent as device_token along with the
		// Facebook access token.
		params.put("device_token", FashionBlogsApp.getPushToken());
		AuthApi authApi = new AuthApi(FacebookLoginActivity.this);
		authApi.loginFacebook(null, params, new MisatiaLoginCallback(this, fullname));
	}
	
	public void showLoginFailedDialog() {
		EventBus.getDefault().post(new ApiResult(3));
		// The event is posted even if the activity is finishing. The dialog is shown only when it
		// is not, since a finishing activity cannot host it.
		if(!isFinishing()) {
			MessageDialog message = new MessageDialog(FacebookLoginActivity.this);
			message.setTitle("登入失敗");
			message.setContent("請再試一次");
			message.setCancelable(false);
			message.setListener(new LoginDialogDismissListener(this));
			message.show();
		}
	}
	
	public void onConnectionFailed() {
		EventBus.getDefault().post(new ApiResult(5));
		FashionBlogsApp.showToast("連接 Facebook 失敗，請稍後再試");
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_login);
		// The CallbackManager must exist and be registered before loginWithFacebook, because the
		// login result is routed through it.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
		loginWithFacebook();
	}
    
    @Override
    public void finish() {
    	FashionBlogsApp.touchRequestTime();
    	super.finish();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	FashionBlogsApp.touchRequestTime();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	FashionBlogsApp.touchRequestTime();
    }

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.endSession(this);
	}
}
