/*
 * Success callback for registering the device of a new user. It ignores the response and calls the
 * sign-in caller's onSuccess, reached through the existence handler that created it.
 */
package app.auth.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NewUserRegisteredAction extends Lambda implements Function1 {
   public final FirebaseAuthManager.UserExistenceHandler parentScope;

   public NewUserRegisteredAction(FirebaseAuthManager.UserExistenceHandler parentScope) {
      super(1);
      this.parentScope = parentScope;
   }

   @Override
   public Object invoke(Object o) {
      this.parentScope.signInListener.onSuccess.invoke();
      return Unit.INSTANCE;
   }
}
