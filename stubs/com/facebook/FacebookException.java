/* Stand-in for Facebook's SDK exception (see login.LoginManager). */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
