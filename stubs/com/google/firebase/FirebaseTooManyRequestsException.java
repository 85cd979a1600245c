/*
 * Stand-in for Firebase's "too many requests" exception (com.google.firebase:firebase-common, part
 * of the Firebase Auth stand-in); the app only tests for it.
 */
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
