/*
 * Stand-in for Firebase Authentication's Facebook credential: it proves the Facebook account named by
 * an access token of the Facebook Login stand-in, "facebook-access-token:<account>".
 */
package com.google.firebase.auth;

public final class FacebookAuthCredential extends AuthCredential {

    private final String accessToken;

    FacebookAuthCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return "facebook.com";
    }

    @Override
    FirebaseUser user() {
        return tokenUser(accessToken, "facebook-access-token:", "facebook-");
    }
}
