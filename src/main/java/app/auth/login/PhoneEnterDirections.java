/*
 * Navigation directions with no arguments. actionToPhoneEnter, reached through the static
 * Companion builder, returns a NavDirections whose action id is the phone entry fragment id.
 */
package app.auth.login;

import com.pelrozo.rodoapp.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PhoneEnterDirections {
   public static final PhoneEnterDirections.PhoneEnterActionBuilder Companion = new PhoneEnterDirections.PhoneEnterActionBuilder((DefaultConstructorMarker)null);

   public static final class PhoneEnterActionBuilder {
      public final androidx.navigation.NavDirections actionToPhoneEnter() {
         return new androidx.navigation.ActionOnlyNavDirections(R.id.phoneEnterFragment);
      }

      /**
       * The marker parameter only sets this constructor apart from others; null is passed for it.
       */
      public PhoneEnterActionBuilder(DefaultConstructorMarker $constructor_marker) {
      }
   }
}
