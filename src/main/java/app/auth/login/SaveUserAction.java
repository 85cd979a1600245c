/*
 * Success callback for an existing user's profile fetch. It stores the received UserData in
 * preferences first and only then calls the sign-in caller's onSuccess, so the data is saved
 * before the caller continues.
 */
package app.auth.login;

import app.profile.UserData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SaveUserAction extends Lambda implements Function1 {
   public final FirebaseAuthManager.UserExistenceHandler parentScope;

   public SaveUserAction(FirebaseAuthManager.UserExistenceHandler parentScope) {
      super(1);
      this.parentScope = parentScope;
   }

   @Override
   public Object invoke(Object o) {
      UserData it = (UserData) o;
      FirebaseAuthManager.preferences.saveUserData(it);
      this.parentScope.signInListener.onSuccess.invoke();
      return Unit.INSTANCE;
   }
}
