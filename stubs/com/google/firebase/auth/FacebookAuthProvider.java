/* Stand-in for Firebase Authentication's Facebook provider (see FirebaseAuth, FacebookAuthCredential). */
package com.google.firebase.auth;

public final class FacebookAuthProvider {

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new FacebookAuthCredential(accessToken);
    }
}
