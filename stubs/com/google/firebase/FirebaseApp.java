/*
 * Stand-in for Firebase's app object (com.google.firebase:firebase-common, part of the Firebase Auth
 * stand-in): the one default app that FirebaseAuth.getInstance(app) is asked for. Called members only.
 */
package com.google.firebase;

public final class FirebaseApp {

    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }
}
