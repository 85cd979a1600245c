/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), a sign-in service that
 * no registry here serves. The device's signed-in account is a setting: the system property
 * rodo.firebase.uid (unset or empty: nobody is signed in), with its display name in
 * rodo.firebase.name. Called members only.
 */
package com.google.firebase.auth;

public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("rodo.firebase.uid", "");
        return uid.isEmpty() ? null : new FirebaseUser(uid, System.getProperty("rodo.firebase.name"), null);
    }
}
