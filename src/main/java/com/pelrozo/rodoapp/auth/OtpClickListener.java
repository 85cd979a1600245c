/*
 * Handles OtpVerificationFragment's two click targets, chosen by kind: 0 for the back image and 1
 * for Continue, which turns a six-character PIN into a credential and passes it to
 * signInWithCredential.
 */
package com.pelrozo.rodoapp.auth;

import com.pelrozo.rodoapp.R;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import android.util.Log;
import android.view.View;

import com.goodiebag.pinview.Pinview;

import androidx.navigation.fragment.NavHostFragment;
import kotlin.jvm.internal.Intrinsics;

public final class OtpClickListener implements View.OnClickListener {
   /**
    * 0 or 1, as set in OtpVerificationFragment.onViewCreated; any other value makes onClick throw.
    */
   public final int kind;
   /**
    * Held as Object and cast on every click, so it must be an OtpVerificationFragment.
    */
   public final Object fragment;

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         NavHostFragment.findNavController((OtpVerificationFragment)this.fragment).navigateUp();
         return;
      case 1:
         Pinview pinview = (Pinview)((OtpVerificationFragment)this.fragment).findCachedView(R.id.pinvView);
         Intrinsics.checkExpressionValueIsNotNull(pinview, "pinvView");
         String otp = pinview.getValue();
         Log.e(((OtpVerificationFragment)this.fragment).TAG, "otp entered");
         // Continue is ignored until the code-sent callback has filled verificationId.
         if (((OtpVerificationFragment)this.fragment).verificationId.length() > 0) {
            Intrinsics.checkExpressionValueIsNotNull(otp, "otp");
            // Only exactly six characters pass; a five-character entry, for example, returns
            // without any feedback.
            if (otp.length() > 0 && otp.length() == 6) {
               PhoneAuthCredential credential = PhoneAuthProvider.getCredential(((OtpVerificationFragment)this.fragment).verificationId, otp);
               Intrinsics.checkExpressionValueIsNotNull(credential, "PhoneAuthProvider.getCre\u2026toredVerificationId, otp)");
               ((OtpVerificationFragment)this.fragment).signInWithCredential(credential);
               return;
            }
         }

         return;
      default:
         throw null;
      }
   }

   public OtpClickListener(int kind, Object fragment) {
      this.kind = kind;
      this.fragment = fragment;
   }
}
