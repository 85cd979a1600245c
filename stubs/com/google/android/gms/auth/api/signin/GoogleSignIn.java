/*
 * Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which no registry here
 * serves. The client's sign-in intent opens the stand-in's sign-in screen
 * (internal.SignInHubActivity), which hands the device's Google account back as the activity result;
 * getSignedInAccountFromIntent reads that result. Called members only.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The account of a sign-in result; no result fails with an internal error, no account with "cancelled". */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        }
        if (!data.hasExtra(SignInHubActivity.EXTRA_ACCOUNT)) {
            return Tasks.forException(new ApiException(new Status(12501, "Sign in cancelled")));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN)));
    }
}
