/* Stand-in for Firebase Authentication's sign-in result (see FirebaseAuth.signInWithCredential). */
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();

    AdditionalUserInfo getAdditionalUserInfo();
}
