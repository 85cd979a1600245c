package app.auth.login;

import a.g.e0.u;

import com.pelrozo.rodoapp.auth.LoginFragment;

public final class LoginViewListener implements a.g.g_2<u> {
   /**
    * This keeps a strong reference to the fragment for as long as the listener lives.
    */
   public final LoginFragment fragment;

   public LoginViewListener(LoginFragment fragment) {
      this.fragment = fragment;
   }
}
