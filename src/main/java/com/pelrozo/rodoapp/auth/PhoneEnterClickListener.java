/*
 * Carries out the phone-entry screen's clicks, chosen by kind: 0 for back, 1 to check the input
 * and navigate to OTP verification with the phone number and referral code, and 2 to reveal the
 * referral field.
 */
package com.pelrozo.rodoapp.auth;

import com.pelrozo.rodoapp.R;
import app.auth.login.PhoneVerificationDirections;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneEnterClickListener implements View.OnClickListener {
   /**
    * 0, 1 or 2, as set by PhoneEnterFragment; any other value makes onClick throw. The fragment
    * field must be a PhoneEnterFragment because it is cast on every click.
    */
   public final int kind;
   public final Object fragment;

   @Override
   public final void onClick(View view) {
      String phone;
      switch(this.kind) {
      case 0:
         NavHostFragment.findNavController((PhoneEnterFragment)this.fragment).navigateUp();
         return;
      case 1:
         TextInputLayout phoneLayout = (TextInputLayout)((PhoneEnterFragment)this.fragment).findCachedView(R.id.input_phone);
         Intrinsics.checkExpressionValueIsNotNull(phoneLayout, "input_phone");
         EditText editText = phoneLayout.getEditText();
         Editable referralText = null;
         // String.valueOf on a null Editable gives "null", so a layout without an EditText
         // produces a four-character phone that fails the length check below.
         phone = String.valueOf(editText != null ? editText.getText() : null);
         TextInputLayout referralLayout = (TextInputLayout)((PhoneEnterFragment)this.fragment).findCachedView(R.id.input_referral);
         Intrinsics.checkExpressionValueIsNotNull(referralLayout, "input_referral");
         editText = referralLayout.getEditText();
         if (editText != null) {
            referralText = editText.getText();
         }

         // Passed on even if the referral field was never revealed, as "" when nothing was typed,
         // or as "null" when the layout has no EditText.
         String referralCode = String.valueOf(referralText);
         // Only exactly ten characters navigate; digits are not checked and no country code is
         // added here. For example, "12345" just returns.
         if (phone.length() != 0 && phone.length() == 10) {
            NavHostFragment.findNavController((PhoneEnterFragment)this.fragment).navigate(PhoneVerificationDirections.Companion.actionToPhoneVerification(phone, referralCode));
            return;
         }

         return;
      case 2:
         Intrinsics.checkExpressionValueIsNotNull(view, "it");
         // The tapped referral text hides itself and the referral input appears in its place.
         view.setVisibility(View.GONE);
         TextInputLayout referralInput = (TextInputLayout)((PhoneEnterFragment)this.fragment).findCachedView(R.id.input_referral);
         Intrinsics.checkExpressionValueIsNotNull(referralInput, "input_referral");
         referralInput.setVisibility(View.VISIBLE);
         return;
      default:
         throw null;
      }
   }

   public PhoneEnterClickListener(int kind, Object fragment) {
      this.kind = kind;
      this.fragment = fragment;
   }
}
