/*
 * Stand-in for the sign-in SDK's login result (com.facebook.login).
 */
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Wraps only the access token of a sign-in.
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
