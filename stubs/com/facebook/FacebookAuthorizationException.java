/*
 * Stand-in for the sign-in SDK's authorization error (com.facebook).
 */
package com.facebook;

/**
 * A FacebookException that carries only a message.
 */
public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
