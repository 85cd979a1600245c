/*
 * Stand-in for Firebase Authentication's Google credential: it proves the Google account named by an
 * ID token of the Google Sign-In stand-in, "google-id-token:<account>".
 */
package com.google.firebase.auth;

public final class GoogleAuthCredential extends AuthCredential {

    private final String idToken;

    GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
    }

    @Override
    public String getProvider() {
        return "google.com";
    }

    @Override
    FirebaseUser user() {
        return tokenUser(idToken, "google-id-token:", "google-");
    }
}
