/*
 * Shared success callback for the notification token update. It ignores the result and only writes
 * a fixed log line under the auth manager's tag.
 */
package app.auth.login;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpdateTokenSuccessHandler extends Lambda implements Function1 {
   public static final UpdateTokenSuccessHandler INSTANCE = new UpdateTokenSuccessHandler();

   public UpdateTokenSuccessHandler() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
      Log.e(FirebaseAuthManager.TAG, "Update Token Success");
      return Unit.INSTANCE;
   }
}
