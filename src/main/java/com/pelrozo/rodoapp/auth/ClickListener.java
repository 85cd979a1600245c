package com.pelrozo.rodoapp.auth;

import app.auth.login.PhoneEnterDirections;
import app.common.ShareHelper;
import a.g.e0.q_2;

import android.net.Uri;
import android.view.View;

import e.m.a.d_2;

import j.c.a.a.o.b.o_2;

import java.util.ArrayList;
import java.util.Collection;

import l.f.a_2;
import l.f.b;
import app.collections.e_2;

/**
 * One listener class for three actions chosen by type. Every type expects target to be a
 * LoginFragment, and an unknown type throws NullPointerException.
 */
public final class ClickListener implements android.view.View.OnClickListener {

  // 0: phone login, 1: Facebook login, 2: terms and conditions
  public final int type;
  public final Object target;

  @Override
  public final void onClick(View it) {
    switch(this.type){
      case 0:
        d.a.a.a.a_2.a((LoginFragment) this.target).a(PhoneEnterDirections.Companion.toPhoneEnter());
        break;
      case 1:
        q_2 loginManager = q_2.a();
        LoginFragment fragment = (LoginFragment)this.target;
        // With two names, the ArrayList branch below is the one taken.
        String[] permissionNames = new String[]{"email", "public_profile"};

        int length = permissionNames.length;
        Collection permissions = length != 0 ? (length != 1 ? new ArrayList(new a_2(permissionNames, false)) : o_2.a((Object)permissionNames[0])) : b.a();
        loginManager.a(fragment, permissions);
        break;
      case 2:
        ShareHelper.Companion shareHelper = ShareHelper.Companion;
        // Throws NullPointerException if the fragment is detached when the agreement text is
        // tapped.
        d_2 activity = ((LoginFragment)this.target).getActivity();
        if(activity == null) {
          e_2.a();
          throw null;
        }

        e_2.a(activity, "activity!!");
        Uri termsUri = Uri.parse("https://app.example/terms.html");
        e_2.a(termsUri, "Uri.parse(Const.TERMS_AND_CONDITIONS)");
        shareHelper.openCustomTab(activity, termsUri);
        break;
      default:
        throw null;
    }
  }

  public ClickListener(int type, Object target) {
    this.type = type;
    this.target = target;
  }
}
