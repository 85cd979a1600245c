package app.auth.login;

import com.pelrozo.rodoapp.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PhoneEnterDirections {
   public static final PhoneEnterDirections.PhoneEnterActionBuilder Companion = new PhoneEnterDirections.PhoneEnterActionBuilder((DefaultConstructorMarker)null);

   public static final class PhoneEnterActionBuilder {
      /**
       * Builds an action carrying only the destination id, with no arguments. A new object is
       * created on every call.
       */
      public final e.u.i_2 actionToPhoneEnter() {
         return new e.u.a_2(R.id.phoneEnterFragment);
      }

      public PhoneEnterActionBuilder(DefaultConstructorMarker $constructor_marker) {
      }
   }
}
