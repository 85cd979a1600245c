/*
 * Failure callback for the gender request on the profile screen. It hides the gender progress bar,
 * logs the error message under the fragment's log tag, and shows the error through
 * UiHelper.showError with a short toast length.
 */
package app.profile;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.account.ProfileFragment;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.common.UiHelper;

public final class ProfileErrorHandler extends Lambda implements Function1 {

    public final ProfileFragment profileFragment;

    public ProfileErrorHandler(ProfileFragment profileFragment) {
        super(1);
        this.profileFragment = profileFragment;
    }

    @Override
    public Object invoke(Object o) {
        final Throwable it = (Throwable) o;
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        ((ProgressBar) profileFragment.findCachedView(R.id.progressBarGender)).setVisibility(View.GONE);
        Log.e(profileFragment.logTag, it.getMessage());
        FragmentActivity activity = profileFragment.getActivity();
        // Without an attached activity, the callback throws after the bar is hidden and the error
        // is logged, so the toast is the only step skipped.
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        UiHelper.showError(it, activity, Toast.LENGTH_SHORT, true);
        return Unit.INSTANCE;
    }
}
