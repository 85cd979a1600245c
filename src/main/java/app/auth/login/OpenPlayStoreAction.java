/*
 * Opens the app's store listing through ShareHelper, using the activity that hosts the given
 * fragment.
 */
package app.auth.login;

import app.common.ShareHelper;
import com.pelrozo.rodoapp.auth.LoginFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenPlayStoreAction extends Lambda implements Function0 {
   public final LoginFragment parentFragment;

   public OpenPlayStoreAction(LoginFragment parentFragment) {
      super(0);
      this.parentFragment = parentFragment;
   }

   @Override
   public Object invoke() {
      // getActivity returns null when the fragment is not attached; the check then throws instead
      // of passing null to openUrl.
      androidx.fragment.app.FragmentActivity activity = this.parentFragment.getActivity();
      if (activity == null) {
         Intrinsics.throwNpe();
      }

      ShareHelper.Companion.openUrl(activity, "https://play.google.com/store/apps/details?id=com.example.app");
      return Unit.INSTANCE;
   }
}
