/*
 * Shared failure callback for the notification token update. It only logs the error message under
 * the auth manager's tag, so a failed update never reaches the sign-in caller.
 */
package app.auth.login;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpdateTokenFailureHandler extends Lambda implements Function1 {
   public static final UpdateTokenFailureHandler INSTANCE = new UpdateTokenFailureHandler();

   public UpdateTokenFailureHandler() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
      Throwable it = (Throwable) o;
      Log.e(FirebaseAuthManager.TAG, new StringBuilder("Update Token Failed : ").append(it.getMessage()).toString());
      return Unit.INSTANCE;
   }
}
