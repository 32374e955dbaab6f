/*
 * Stand-in for the Facebook SDK's access token: the token of a local account. The token string is
 * derived from the account id ("fbtoken-" + id), so the API server stand-in can tell accounts
 * apart.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final String userName;

    public AccessToken(String userId, String userName) {
        this.token = "fbtoken-" + userId;
        this.userId = userId;
        this.userName = userName;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Only a field is set here; the Facebook SDK also persists the token and broadcasts the
     * change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    String getUserName() {
        return userName;
    }
}
