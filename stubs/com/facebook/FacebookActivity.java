/*
 * Stand-in for Facebook Login's login screen (see login.LoginManager). The device's Facebook account
 * is the setting rodo.facebook.account (system property, default "rider@facebook.example"; empty:
 * none, and the login is cancelled). The screen logs it in at once and finishes with RESULT_OK and
 * the access token "facebook-access-token:<account>", the token the Firebase Auth stand-in's
 * FacebookAuthCredential reads.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty("rodo.facebook.account", "rider@facebook.example");
        if (account.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, "facebook-access-token:" + account));
        }
        finish();
    }
}
