/*
 * Receives the Facebook login result. On success it turns the access token into a Firebase
 * credential and passes it, together with the fragment, to LoginFragment.startRegistration.
 */
package app.auth.login;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.FacebookAuthProvider;

import com.pelrozo.rodoapp.auth.LoginFragment;

public final class LoginViewListener implements FacebookCallback<LoginResult> {
   /**
    * The fragment that started the login; it receives the credential back.
    */
   public final LoginFragment fragment;

   public LoginViewListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onSuccess(LoginResult result) {
      LoginFragment.startRegistration(fragment, FacebookAuthProvider.getCredential(result.getAccessToken().getToken()));
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onError(FacebookException error) {
   }
}
