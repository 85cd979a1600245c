/*
 * Stand-in for Google Sign-In's sign-in screen (see GoogleSignIn). The device's Google account is the
 * setting rodo.google.account (system property, default "rider@gmail.example"; empty: the device has
 * none, and sign-in is cancelled). The screen picks it at once and finishes with RESULT_OK and the
 * account, with the ID token "google-id-token:<account>" when the intent asked for one (a server
 * client id), the token the Firebase Auth stand-in's GoogleAuthCredential reads.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String EXTRA_ID_TOKEN = "idToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty("rodo.google.account", "rider@gmail.example");
        if (account.isEmpty()) {
            setResult(RESULT_CANCELED, new Intent());
        } else {
            Intent result = new Intent().putExtra(EXTRA_ACCOUNT, account);
            if (getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
                result.putExtra(EXTRA_ID_TOKEN, "google-id-token:" + account);
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
