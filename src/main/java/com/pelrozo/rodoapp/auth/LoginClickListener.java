/*
 * Routes the login screen's clicks by an integer type, so one listener class serves three views: 0
 * navigates to phone entry, 1 starts Facebook login with email and public profile read
 * permissions, 2 opens the terms page through ShareHelper. Every branch casts the target to
 * LoginFragment, so any other target fails with a ClassCastException.
 */
package com.pelrozo.rodoapp.auth;

import app.auth.login.PhoneEnterDirections;
import app.common.ShareHelper;
import com.facebook.login.LoginManager;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import java.util.Arrays;
import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

public final class LoginClickListener implements android.view.View.OnClickListener {

  // 0: phone login, 1: Facebook login, 2: terms and conditions
  public final int type;
  public final Object target;

  @Override
  public final void onClick(View view) {
    switch(this.type){
      case 0:
        NavHostFragment.findNavController((LoginFragment) this.target).navigate(PhoneEnterDirections.Companion.actionToPhoneEnter());
        break;
      case 1:
        LoginManager loginManager = LoginManager.getInstance();
        LoginFragment fragment = (LoginFragment)this.target;
        Collection<String> permissions = Arrays.asList("email", "public_profile");
        // The login result comes back through the fragment's onActivityResult, which forwards it
        // to the Facebook callback manager.
        loginManager.logInWithReadPermissions(fragment, permissions);
        break;
      case 2:
        ShareHelper.Companion shareHelper = ShareHelper.Companion;
        FragmentActivity activity = ((LoginFragment)this.target).getActivity();
        if(activity == null) {
          Intrinsics.throwNpe();
          throw null;
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Uri termsUri = Uri.parse("https://app.example/terms.html");
        Intrinsics.checkExpressionValueIsNotNull(termsUri, "Uri.parse(Const.TERMS_AND_CONDITIONS)");
        shareHelper.openCustomTab(activity, termsUri);
        break;
      default:
        // Any type other than 0, 1 or 2 throws a NullPointerException on click.
        throw null;
    }
  }

  public LoginClickListener(int type, Object target) {
    this.type = type;
    this.target = target;
  }
}
