/*
 * Completes the chain started by FacebookLoginCallback. A non-null profile is passed to
 * registerWithFacebook together with the SDK's current access token string, while a null profile
 * is tracked as an unknown error and reported as a failed connection.
 */
package com.misatia.fashionblogs.activity;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.misatia.fashionblogs.base.AnalyticsTracker;

import org.json.JSONObject;

class FacebookMeCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLoginCallback callback;

    FacebookMeCallback(FacebookLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted(JSONObject me, GraphResponse response) {
        if (me != null) {
            this.callback.activity.registerWithFacebook(AccessToken.getCurrentAccessToken().getToken(), me);
        } else {
            AnalyticsTracker.trackError("FacebookRequestMeError", "Unknown", "Unknown");
            this.callback.activity.onConnectionFailed();
        }
    }
}
