/*
 * Receives the Facebook login result. On success it starts an async Graph "me" request whose reply
 * goes to FacebookMeCallback, which passes the profile to registerWithFacebook. Errors are tracked
 * and end in onConnectionFailed, and cancellation does nothing.
 */
package com.misatia.fashionblogs.activity;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.misatia.fashionblogs.base.AnalyticsTracker;

class FacebookLoginCallback implements FacebookCallback {
    final FacebookLoginActivity activity;

    FacebookLoginCallback(FacebookLoginActivity activity) {
        this.activity = activity;
    }

    public void handleLoginResult(LoginResult loginResult) {
        AccessToken token = loginResult.getAccessToken();

        GraphRequest request = GraphRequest.newMeRequest(token, new FacebookMeCallback(this));
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        // Do nothing.
    }

    @Override
    public void onError(FacebookException error) {
        // The analytics entry carries the error message and the exception's class name as its two
        // details.
        AnalyticsTracker.trackError("FacebookConnectError", error.getMessage(), error.getClass()
                .getName());
        this.activity.onConnectionFailed();
    }

    @Override
    public void onSuccess(Object loginResult) {
        // The callback is declared without a type argument, so the result arrives as Object and is
        // cast here.
        handleLoginResult((LoginResult) loginResult);
    }
}
