/*
 * Stand-in for the Weibo SDK's Oauth2AccessToken: an OAuth 2 token read from the standard
 * "access_token" and "expires_in" (seconds) values of a sign-in answer. It is valid only when it
 * has a token that has not expired; the stand-in sign-in answers carry neither, so no token is
 * ever valid here (not signed in).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String token;
    private final long expiresTime;

    private Oauth2AccessToken(String token, long expiresTime) {
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(values.getString("expires_in", "0"));
        } catch (NumberFormatException e) {
            expiresIn = 0;
        }
        return new Oauth2AccessToken(values.getString("access_token", ""),
                expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000 : 0);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getToken() {
        return token;
    }
}
