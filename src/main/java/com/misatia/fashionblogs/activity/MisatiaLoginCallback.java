/*
 * Handles the login API result. Every error code is tracked with an "ERROR_" prefix and leads to
 * the failed-login dialog. On success, the full name given at construction is added to the
 * returned user map, which is then saved before the activity finishes.
 */
package com.misatia.fashionblogs.activity;

import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.net.ApiCallback;

import java.util.HashMap;

class MisatiaLoginCallback extends ApiCallback {
    final FacebookLoginActivity activity;
    private final String fullName;

    MisatiaLoginCallback(FacebookLoginActivity activity, String fullName) {
        this.activity = activity;
        this.fullName = fullName;
    }

    @Override
    public void onError(int errorCode, String message) {
        AnalyticsTracker.trackError("MisatiaLoginError", message, "ERROR_" + errorCode);
        switch (errorCode) {
            case 9999:
                this.activity.showLoginFailedDialog();
                break;
            default:
                this.activity.showLoginFailedDialog();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object response) {
        HashMap<String, String> user = (HashMap<String, String>) response;
        // The map is changed in place, so the object the API returned also gains "fullname".
        user.put("fullname", this.fullName);
        this.activity.saveUserAndFinish(user);
    }
}
