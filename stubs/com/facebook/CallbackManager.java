/*
 * Stand-in for Facebook Login's callback manager (com.facebook.android:facebook-core, a sign-in
 * service that no registry here serves): hands activity results on to the callback registered for
 * their request code. See login.LoginManager. Called members only.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
