/*
 * Stand-in for the Facebook SDK's login manager: a plain local sign-in. The account comes from the
 * system property "facebook.account" ("id:name", default "100000000000001:Local User"); login
 * makes its token the current one and completes on the main thread through the registered
 * callback. An empty account setting fails the login with a FacebookException.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final String DEFAULT_ACCOUNT = "100000000000001:Local User";
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The CallbackManager is ignored here, whereas the SDK delivers the result through it from
     * onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The activity and permissions are ignored, and no login screen appears. Only the callback
     * registered before this call is used; with none, nothing is reported.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> loginCallback = callback;
        final String account = System.getProperty("facebook.account", DEFAULT_ACCOUNT).trim();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loginCallback == null) {
                    return;
                }
                if (account.isEmpty()) {
                    loginCallback.onError(new FacebookException("No Facebook account"));
                    return;
                }
                int colon = account.indexOf(':');
                String id = colon < 0 ? account : account.substring(0, colon);
                String name = colon < 0 ? account : account.substring(colon + 1);
                AccessToken token = new AccessToken(id, name);
                AccessToken.setCurrentAccessToken(token);
                loginCallback.onSuccess(new LoginResult(token));
            }
        });
    }
}
