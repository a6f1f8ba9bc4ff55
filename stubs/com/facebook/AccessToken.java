package com.facebook;

/** Stand-in for the Facebook SDK's access token: names the signed-in user, kept in memory. */
public class AccessToken {

    private static AccessToken sCurrent;

    private final String mUserId;

    public AccessToken(String userId) {
        mUserId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getUserId() {
        return mUserId;
    }
}
