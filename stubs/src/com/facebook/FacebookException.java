// Stand-in for the Facebook SDK's FacebookException (Facebook sign-in is a plain stand-in here:
// see login.LoginManager).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
