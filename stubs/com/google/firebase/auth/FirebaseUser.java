/*
 * Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth). Its ID token is
 * "id-token:<uid>", the form the backend replacement reads; a user who is no longer the signed-in
 * one gets no token. Called members only.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseUser {

    private final String uid;
    private final String displayName;
    private final Uri photoUrl;
    private final String email;
    private final String phoneNumber;

    FirebaseUser(String uid, String displayName, Uri photoUrl, String email, String phoneNumber) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        FirebaseUser current = FirebaseAuth.getInstance().getCurrentUser();
        if (current == null || !current.uid.equals(uid)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_TOKEN_EXPIRED",
                    "The user's credential is no longer valid. The user must sign in again."));
        }
        return Tasks.forResult(new GetTokenResult("id-token:" + uid));
    }
}
