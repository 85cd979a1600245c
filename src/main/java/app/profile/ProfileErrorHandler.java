package app.profile;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import app.ViewIds;
import com.pelrozo.rodoapp.account.ProfileFragment;
import androidx.fragment.app.FragmentActivity;
import app.collections.e_2;
import app.collections.f_2;

public final class ProfileErrorHandler extends f_2 implements l.h.a.b {

    public final ProfileFragment profileFragment;

    public ProfileErrorHandler(ProfileFragment profileFragment) {
        super(1);
        this.profileFragment = profileFragment;
    }

    /**
     * Hides the gender progress bar before the activity check, so it is cleared even when that
     * check throws.
     */
    @Override
    public Object a(Object obj) {
        final Throwable it = (Throwable) obj;
        if (it == null) {
            e_2.a("it");
            throw null;
        }
        ((ProgressBar) profileFragment.findCachedView(ViewIds.progressBarGender)).setVisibility(View.GONE);
        Log.e(profileFragment.logTag, it.getMessage());
        FragmentActivity activity = profileFragment.getActivity();
        if (activity == null) {
            e_2.a();
            throw null;
        }
        util.UiHelper.showError(it, activity, 0, true);
        return l.e_2.a;
    }
}
