/*
 * Builds navigation directions to the phone verification screen that carry a phone number and a
 * referral code. The Companion builder creates a PhoneVerificationAction. Its getArguments packs
 * both values into a Bundle under "phone" and "referral_code". Its equals and hashCode compare
 * only those two values, so two actions with the same phone and code count as equal.
 */
package app.auth.login;

import android.os.Bundle;

import com.pelrozo.rodoapp.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneVerificationDirections {
   public static final PhoneVerificationDirections.PhoneVerificationActionBuilder Companion = new PhoneVerificationDirections.PhoneVerificationActionBuilder((DefaultConstructorMarker)null);

   public static final class PhoneVerificationAction implements androidx.navigation.NavDirections {
      public final String phone;
      public final String referralCode;

      @Override
      public int getActionId() {
         return R.id.phoneVerificationFragment;
      }

      @Override
      public Bundle getArguments() {
         // A new Bundle is built on each call; a null field is stored as null under its key rather
         // than being left out.
         Bundle result = new Bundle();
         result.putString("phone", this.phone);
         result.putString("referral_code", this.referralCode);
         return result;
      }

      @Override
      public String toString() {
         return new StringBuilder("PhoneVerificationFragment(phone=").append(this.phone).append(", referralCode=").append(this.referralCode).append(")").toString();
      }

      @Override
      public int hashCode() {
         String value = this.phone;
         // Null fields hash as 0. For example, a phone hash of 5 with a null referral code gives 5
         // * 31 + 0 = 155, and two nulls give 0.
         int result = (value != null ? value.hashCode() : 0) * 31;
         value = this.referralCode;
         return result + (value != null ? value.hashCode() : 0);
      }

      @Override
      public boolean equals(Object o) {
         // The same reference is equal at once. Otherwise only another PhoneVerificationAction
         // whose two fields match, compared null-safely, is equal.
         if (this != o) {
            if (o instanceof PhoneVerificationDirections.PhoneVerificationAction) {
               PhoneVerificationDirections.PhoneVerificationAction other = (PhoneVerificationDirections.PhoneVerificationAction)o;
               if (Intrinsics.areEqual(this.phone, other.phone) && Intrinsics.areEqual(this.referralCode, other.referralCode)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }

      public PhoneVerificationAction(String phone, String referralCode) {
         this.phone = phone;
         this.referralCode = referralCode;
      }
   }

   public static final class PhoneVerificationActionBuilder {
      public final androidx.navigation.NavDirections actionToPhoneVerification(String phone, String referralCode) {
         return new PhoneVerificationDirections.PhoneVerificationAction(phone, referralCode);
      }

      public PhoneVerificationActionBuilder(DefaultConstructorMarker $constructor_marker) {
      }
   }
}
