/*
 * Stand-in for the sign-in SDK's callback manager (com.facebook). It turns the sign-in screen's
 * activity result into the registered callback's onSuccess, onCancel or onError.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Handles only REQUEST_CODE results: an error extra gives onError, RESULT_OK with a token extra
 * sets that token current and gives onSuccess, and anything else gives onCancel.
 */
public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback = null;

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /**
     * Returns false for a result that is not the sign-in screen's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (data != null && data.hasExtra(LoginManager.EXTRA_ERROR)) {
            loginCallback.onError(new FacebookAuthorizationException(data.getStringExtra(LoginManager.EXTRA_ERROR)));
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(LoginManager.EXTRA_TOKEN)) {
            AccessToken token = new AccessToken(data.getStringExtra(LoginManager.EXTRA_TOKEN),
                    data.getStringExtra(LoginManager.EXTRA_USER_ID));
            AccessToken.setCurrentAccessToken(token);
            loginCallback.onSuccess(new LoginResult(token));
        } else {
            loginCallback.onCancel();
        }
        return true;
    }
}
