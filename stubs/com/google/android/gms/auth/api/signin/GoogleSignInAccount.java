/* Stand-in for Google Sign-In's signed-in account (see GoogleSignIn): its ID token, when one was asked for. */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
