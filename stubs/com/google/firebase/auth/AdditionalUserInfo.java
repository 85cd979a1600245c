/* Stand-in for Firebase Authentication's sign-in details: whether the user signed in for the first time. */
package com.google.firebase.auth;

public interface AdditionalUserInfo {

    boolean isNewUser();
}
