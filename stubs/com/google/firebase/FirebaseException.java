/*
 * Stand-in for Firebase's base exception (com.google.firebase:firebase-common, part of the Firebase
 * Auth stand-in).
 */
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
