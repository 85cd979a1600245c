/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), a sign-in service that
 * no registry here serves. The device's signed-in account is a setting: the system property
 * rodo.firebase.uid (unset or empty: nobody is signed in), with its display name in
 * rodo.firebase.name. signInWithCredential signs the credential's user in (it sets rodo.firebase.uid)
 * and signOut signs out (it clears it). The users of the Firebase project live in memory: the first
 * sign-in of a uid is a new user, and an email signed in with one provider collides with another
 * provider. Uids come from the credential: phone "+91XXXXXXXXXX" -> "phone-XXXXXXXXXX" (other
 * country codes: "phone-" and the digits), a Google ID token -> "google-<hash of the token>", a
 * Facebook access token -> "facebook-<hash of the token>". Called members only.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Set<String> knownUids = new HashSet<>();
    private final Map<String, String> providerByEmail = new HashMap<>();
    private FirebaseUser signedIn;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static FirebaseAuth getInstance(com.google.firebase.FirebaseApp app) {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        String uid = System.getProperty("rodo.firebase.uid", "");
        if (uid.isEmpty()) {
            return null;
        }
        FirebaseUser user = signedIn != null && signedIn.getUid().equals(uid) ? signedIn : null;
        return new FirebaseUser(uid, System.getProperty("rodo.firebase.name"), null,
                user == null ? null : user.getEmail(), user == null ? null : user.getPhoneNumber());
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = credential.user();
        if (user == null) {
            return Tasks.forException("phone".equals(credential.getProvider())
                    ? new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                            "The SMS verification code used to create the phone auth credential is invalid.")
                    : new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                            "The supplied auth credential is malformed or has expired."));
        }
        String email = user.getEmail();
        String owner = email == null ? null : providerByEmail.putIfAbsent(email, credential.getProvider());
        if (owner != null && !owner.equals(credential.getProvider())) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                    "An account already exists with the same email address but different sign-in credentials."));
        }
        boolean isNewUser = knownUids.add(user.getUid());
        signedIn = user;
        System.setProperty("rodo.firebase.uid", user.getUid());
        FirebaseUser current = getCurrentUser();
        AdditionalUserInfo info = () -> isNewUser;
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return current;
            }

            @Override
            public AdditionalUserInfo getAdditionalUserInfo() {
                return info;
            }
        });
    }

    public synchronized void signOut() {
        signedIn = null;
        System.clearProperty("rodo.firebase.uid");
    }
}
