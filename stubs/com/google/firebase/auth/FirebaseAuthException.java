/* Stand-in for Firebase Authentication's exception with its error code (see FirebaseAuth). */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
    }
}
