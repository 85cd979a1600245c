/*
 * Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth). Called members only.
 */
package com.google.firebase.auth;

public final class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
